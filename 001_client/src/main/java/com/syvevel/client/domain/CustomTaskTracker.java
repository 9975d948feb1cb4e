/*
 * Tracks custom match tasks on the client from per-tick game state and from events passed in from
 * outside. Each tick call reads the death statistic, runs the breeding, milk, entity and inventory
 * scans, asks the server for fresh statistics every eighth tick, then tests every CustomTask not
 * yet completed. It reports each newly passing task once through
 * MatchManager.onAdvancementCompleted. All state is static and shared: tick fills part of it,
 * onCriterion, onDeathMessage and recordAdvancement fill the rest, and tasks read it back through
 * getters and one-shot consume methods. reset returns every field to its starting value for a new
 * match.
 */
package com.syvevel.client.domain;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.MatchManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自定义任务的客户端判定器：每 tick 读统计、扫描背包和周围实体，
 * 对未完成的任务跑判定，成立就上报（MatchManager.onAdvancementCompleted）。
 */
public final class CustomTaskTracker {

    /**
     * Ids here are skipped by tick, so each task is reported at most once until reset clears the
     * set.
     */
    private static final Set<String> COMPLETED = new HashSet<>();   // 本局已判完成的自定义任务id

    // 死亡识别
    private static int lastDeaths = -1;
    /**
     * Holds the previous tick's value when tick checks for a new death, because tick updates it
     * only after that check.
     */
    private static boolean drowning = false;
    private static boolean inLava = false;
    /**
     * Set either by a death that tick sees while drowning was true or by a matching death message,
     * and cleared by consumeDrownDeath.
     */
    private static boolean drownDeathPending = false;
    private static final Set<String> CAT_VARIANTS = new HashSet<>();  // 已驯服的猫种类
    private static int animalsBred = 0;              // 本局繁殖数
    private static final Set<net.minecraft.class_1792> EVER_HELD = new HashSet<>();          // 本局持有过的物品
    /**
     * A per-item high-water mark of the total held across all slots; entries only ever grow.
     */
    private static final Map<net.minecraft.class_1792, Integer> MAX_HELD = new HashMap<>();  // 各物品历史最大持有数

    /**
     * Returns 0 for a null item or one never seen in the inventory.
     */
    public static int maxHeld(net.minecraft.class_1792 item) {
        return item == null ? 0 : MAX_HELD.getOrDefault(item, 0);
    }
    public static boolean everHeld(net.minecraft.class_1792 item) {
        return item != null && EVER_HELD.contains(item);
    }

    /** 扫描背包，记「这局见过的物品种类」+ 各物品历史最大持有数。 */
    private static void scanInventory(net.minecraft.class_746 player) {
        // Totals each item across every slot first, so split stacks count together: stacks of 64
        // and 10 of one item record 74.
        Map<net.minecraft.class_1792, Integer> current = new HashMap<>();
        net.minecraft.class_1661 inv = player.field_7514;
        for (int i = 0; i < inv.method_5439(); i++) {
            net.minecraft.class_1799 st = inv.method_5438(i);
            if (!st.method_7960()) {
                current.merge(st.method_7909(), st.method_7947(), Integer::sum);
            }
        }
        for (Map.Entry<net.minecraft.class_1792, Integer> e : current.entrySet()) {
            EVER_HELD.add(e.getKey());
            int prev = MAX_HELD.getOrDefault(e.getKey(), 0);
            // Only raises the mark, so dropping or using items later never lowers it.
            if (e.getValue() > prev) MAX_HELD.put(e.getKey(), e.getValue());
        }
    }

    /** 雪傀儡检测：周围 32 格范围内出现过雪傀儡就记 true。 */
    private static boolean snowGolemSeen = false;
    public static boolean snowGolemSeen() { return snowGolemSeen; }
    private static void scanSnowGolem(net.minecraft.class_746 player) {
        // Once the flag is set it stays true, so later ticks skip the entity query entirely.
        if (snowGolemSeen || player == null || player.field_6002 == null) return;
        // Any Throwable from the query is swallowed and the flag stays unchanged, so the scan
        // simply runs again next tick.
        try {
            // Searches a box grown by 32 around the player's bounding box, keeping only entities
            // whose type equals the one constant compared.
            List<net.minecraft.class_1297> golems = player.field_6002.method_8333(
                player, player.method_5829().method_1014(32.0),
                e -> e != null && e.method_5864() == net.minecraft.class_1299.field_6047);
            if (golems != null && !golems.isEmpty()) {
                snowGolemSeen = true;
                SyveVelClient.LOGGER.info("[雪傀儡] 检测到雪傀儡，位置 {}", golems.get(0).method_19538());
            }
        } catch (Throwable ignored) { }
    }

    /** 击杀图鉴（adventure/kill_all_mobs 成就）中已击杀的怪物。
     *  成就 criterion 里的怪物名 = 实体类型短名（如 villager / armor_stand）。 */
    private static final Set<String> KILLED_MOBS = new HashSet<>();
    public static boolean killedMob(String mobName) { return KILLED_MOBS.contains(mobName); }

    /** 吃过的食物种类（husbandry/balanced_diet）。 */
    private static final Set<String> FOODS_EATEN = new HashSet<>();
    public static boolean ateFood(String itemName) { return FOODS_EATEN.contains(itemName); }
    public static int distinctFoodsEaten() { return FOODS_EATEN.size(); }

    /** 繁殖过的物种（husbandry/bred_all_animals 每个 criterion 是一个物种）。 */
    private static final Set<String> BRED_SPECIES = new HashSet<>();
    public static int bredSpeciesCount() { return BRED_SPECIES.size(); }
    public static boolean bred(String entityShortName) { return BRED_SPECIES.contains(entityShortName); }

    /** 成就 criterion 进度：按成就 id 记录繁殖物种、击杀怪物、吃过的食物和驯服的猫种类。 */
    public static void onCriterion(String advId, String crit) {
        // A null criterion is ignored; advId may be null because each comparison calls equals on
        // the constant.
        if (crit == null) return;
        SyveVelClient.LOGGER.info("[成就criterion] {} -> {}", advId, crit);
        if ("minecraft:husbandry/bred_all_animals".equals(advId)) {
            String species = shortName(crit);
            BRED_SPECIES.add(species);
            SyveVelClient.LOGGER.info("[繁殖记录] 物种={} 已繁殖种类数={}", species, BRED_SPECIES.size());
            return;
        }
        // Runs for any advancement id, so a criterion such as bred_cow under another advancement
        // is recorded as species cow and returns before the later checks.
        if (crit.startsWith("bred_")) {
            BRED_SPECIES.add(shortName(crit.substring("bred_".length())));
            return;
        }
        // 杀过的怪物图鉴（adventure/kill_all_mobs）
        if ("minecraft:adventure/kill_all_mobs".equals(advId)) {
            String mob = shortName(crit);
            KILLED_MOBS.add(mob);
            SyveVelClient.LOGGER.info("[击杀记录] 怪物={} 已击杀种类数={}", mob, KILLED_MOBS.size());
            return;
        }
        // 吃过的食物（husbandry/balanced_diet）
        if ("minecraft:husbandry/balanced_diet".equals(advId)) {
            String food = shortName(crit);
            FOODS_EATEN.add(food);
            SyveVelClient.LOGGER.info("[进食记录] 食物={} 已吃种类数={}", food, FOODS_EATEN.size());
            return;
        }
        // 驯服的猫种类（husbandry/complete_catalogue）
        if ("minecraft:husbandry/complete_catalogue".equals(advId)) {
            String cat = shortName(crit);
            CAT_VARIANTS.add(cat);
            SyveVelClient.LOGGER.info("[驯服猫记录] 种类={} 已驯服种类数={}", cat, CAT_VARIANTS.size());
            return;
        }
    }
    /** 取注册表 key 短名：minecraft:snow_golem → snow_golem。 */
    private static String shortName(String criterion) {
        // The empty string returned for null is still added to whichever set the caller targets.
        if (criterion == null) return "";
        int c = criterion.lastIndexOf(':');
        // Keeps the text after the last colon: minecraft:pig gives pig, and text with no colon is
        // returned as is.
        return c >= 0 ? criterion.substring(c + 1) : criterion;
    }
    public static int tamedCatCount() { return CAT_VARIANTS.size(); }

    /** 从统计读取繁殖数。 */
    private static void scanBreeding(net.minecraft.class_746 player) {
        // When present, the stat value overwrites animalsBred each tick, so it mirrors the
        // statistic rather than adding to it.
        if (player.field_6002 == null) return;
        net.minecraft.class_3469 stats = player.method_3143();
        animalsBred = stats.method_15025(
            net.minecraft.class_3468.field_15419.method_14956(net.minecraft.class_3468.field_15410));
    }

    private CustomTaskTracker() {}

    public static void reset() {
        // Clears the completion set first, so tasks finished in a previous match can be reported
        // again.
        COMPLETED.clear();
        EVER_HELD.clear();
        MAX_HELD.clear();
        BRED_SPECIES.clear();
        CAT_VARIANTS.clear();
        KILLED_MOBS.clear();
        FOODS_EATEN.clear();
        ADVANCEMENTS_DONE.clear();
        animalsBred = 0;
        lastDeaths = -1;
        drowning = false;
        inLava = false;
        drownDeathPending = false;
        anyDeathPending = false;
        anvilDeathPending = false;
        cactusDeathPending = false;
        tridentDeathPending = false;
        starveDeathPending = false;
        lightningDeathPending = false;
        DEATH_CAUSES.clear();
        milkCured = false;
        fireworkPending = false;
        snowGolemSeen = false;
        lastCrossbowUses = -1;
        crossbowUsedAt = 0;
        lastMilkActiveTick = -1;
        lastEffectCount = -1;
        tickCounter = 0;
        statsRequestCounter = 0;
    }

    /** 每个 tick：检测死亡 → 各项扫描 → 请求统计刷新 → 判定任务 → 上报。 */
    public static void tick() {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        net.minecraft.class_746 player = mc.field_1724;
        // With no player nothing runs, not even the tick counters, so no state changes while out
        // of a world.
        if (player == null) return;

        // 跟踪上一次的死亡数快照；变高就是死了
        net.minecraft.class_3469 stats = player.method_3143();
        int deaths = stats.method_15025(
            net.minecraft.class_3468.field_15419.method_14956(net.minecraft.class_3468.field_15421));
        // lastDeaths starts at -1, so the first tick only takes a snapshot and deaths counted
        // before joining are not treated as new; a later rise from 3 to 4 sets the pending flags.
        if (lastDeaths >= 0 && deaths > lastDeaths) {
            // 有新的死亡；死前正在溺水则记为溺死
            if (drowning) drownDeathPending = true;
            anyDeathPending = true; // 任何死亡都算
        }
        lastDeaths = deaths;
        // 溺水 = 氧气耗尽且在水里
        drowning = player.method_5669() <= 0 && player.method_5777(net.minecraft.class_3486.field_15517);

        // The scans run before the task loop so every task check this tick sees state updated in
        // this same tick.
        scanBreeding(player);
        scanMilkCure(player);
        scanSnowGolem(player);
        scanInventory(player);
        // Only queues a request; the refreshed values arrive later and are picked up by a
        // following tick.
        requestStatsRefresh(mc);

        for (CustomTask t : CustomTask.all()) {
            // Marking the id before reporting stops a repeat report even if the task stays true on
            // later ticks.
            if (COMPLETED.contains(t.id)) continue;
            if (!t.isCompleted(player)) continue;
            COMPLETED.add(t.id);
            SyveVelClient.LOGGER.info("[自定义任务] 完成：{}（{}）", t.id, t.title);
            MatchManager.onAdvancementCompleted(t.id);
        }
    }

    /** 死亡统计增加时置位（由 consumeAnyDeath 消费）。 */
    private static boolean anyDeathPending = false;

    // ====== 死因感知（消费时返回 true 并清零）======
    private static boolean anvilDeathPending = false;
    private static boolean cactusDeathPending = false;
    private static boolean tridentDeathPending = false;
    private static boolean starveDeathPending = false;
    private static boolean lightningDeathPending = false;
    private static final java.util.Set<String> DEATH_CAUSES = new java.util.HashSet<>(); // 通用死因集合（消费一次移除）
    /**
     * One-shot: removing the cause means a second call for the same death returns false.
     */
    public static boolean consumeDeathCause(String cause) {
        if (cause == null) return false;
        return DEATH_CAUSES.remove(cause);
    }

    /**
     * Chinese keywords are matched against the original message and English ones against its
     * lower-cased copy; null keyword slots are skipped, and any single match adds the cause.
     */
    private static void markCause(String msg, String lc, String cause,
                                   String cn1, String cn2, String en1, String en2) {
        if ((cn1 != null && msg.contains(cn1)) || (cn2 != null && msg.contains(cn2))
            || (en1 != null && lc.contains(en1)) || (en2 != null && lc.contains(en2))) {
            DEATH_CAUSES.add(cause);
        }
    }

    /** 按死亡消息中的中英文关键词识别死因。 */
    public static void onDeathMessage(String msg) {
        String lc = msg.toLowerCase(java.util.Locale.ROOT);
        // Only decides whether to log; the keyword checks below run for every message.
        if (msg.contains("death.attack") || msg.contains("死") || lc.contains("died")) {
            SyveVelClient.LOGGER.info("[死因] 收到死亡消息：{}", msg);
        }
        // === 基础死因 ===
        if (msg.contains("溺死") || lc.contains("drowned")) drownDeathPending = true;
        if (msg.contains("铁砧") || lc.contains("anvil")) anvilDeathPending = true;
        if (msg.contains("戳死") || msg.contains("仙人掌") || lc.contains("pricked") || lc.contains("death.attack.cactus")) cactusDeathPending = true;
        if (msg.contains("刺穿") || msg.contains("三叉戟") || lc.contains("impaled") || lc.contains("trident") || lc.contains("death.attack.trident")) tridentDeathPending = true;
        if (msg.contains("饿死") || lc.contains("starved") || lc.contains("starve")) starveDeathPending = true;
        if (msg.contains("闪电") || msg.contains("雷劈") || lc.contains("lightning")) lightningDeathPending = true;

        // === 通用死因集合 ===
        markCause(msg, lc, "in_wall", "墙里", "窒息", "inwall", "suffocated");
        markCause(msg, lc, "intentional", "刻意的游戏设计", null, "badrespawnpoint", "intentional");
        markCause(msg, lc, "lava", "在熔岩里游泳", "试图在熔岩里", "swim in lava", "death.attack.lava");
        // A second wording for the same lava cause; the set keeps a single entry even when both
        // calls match.
        markCause(msg, lc, "lava", "在岩浆里游泳", "试图在岩浆里", null, null);
        markCause(msg, lc, "piglin", "猪灵", null, "piglin", null);
        markCause(msg, lc, "magma_block", "熔岩做的", "发现了地板是熔岩", "floor was lava", null);
        markCause(msg, lc, "wolf", "狼", null, "wolf", null);
        markCause(msg, lc, "sweet_berry", "甜浆果", "浆果丛", "sweet berry", "berry bush");
    }
    /**
     * Each consume method returns true at most once per set flag and clears it, so two tasks
     * consuming one flag cannot both pass.
     */
    public static boolean consumeStarveDeath() { if (starveDeathPending) { starveDeathPending = false; return true; } return false; }
    public static boolean consumeLightningDeath() { if (lightningDeathPending) { lightningDeathPending = false; return true; } return false; }
    public static boolean consumeCactusDeath() { if (cactusDeathPending) { cactusDeathPending = false; return true; } return false; }
    public static boolean consumeTridentDeath() { if (tridentDeathPending) { tridentDeathPending = false; return true; } return false; }
    // ====== 弩射烟花：查 used:crossbow 统计是否递增，再查周围是否有烟花火箭实体 ======
    private static boolean fireworkPending = false;
    private static int lastCrossbowUses = -1;            // used:crossbow 上一拍值
    private static long crossbowUsedAt = 0;              // 上次检测到「用过弩」的墙钟时间
    private static final long CROSSBOW_WINDOW_MS = 2000; // 「用过弩」后多长时间内算「刚用过」
    /** 2 秒内用过弩且 16 格内有烟花火箭实体 = 判定通过（通过后一直为 true）。 */
    public static boolean crossbowFirework(net.minecraft.class_746 player) {
        // Once passed the result latches and the checks below are skipped until reset.
        if (fireworkPending) return true;
        if (player == null || player.field_6002 == null) return false;
        // If live returns null the use counter is not updated, but an earlier recorded use can
        // still satisfy the time window below.
        net.minecraft.class_3469 stats = CustomTask.live(player);
        if (stats != null) {
            int uses = stats.method_15025(
                net.minecraft.class_3468.field_15372.method_14956(net.minecraft.class_1802.field_8399));
            // lastCrossbowUses starts at -1, so the first call only snapshots the counter; only a
            // later rise stamps the time.
            if (lastCrossbowUses >= 0 && uses > lastCrossbowUses) crossbowUsedAt = System.currentTimeMillis();
            lastCrossbowUses = uses;
        }
        // Example: with a use stamped at 10000 ms, a check at 11500 ms is inside the 2000 ms
        // window and one at 12500 ms returns false.
        if (crossbowUsedAt <= 0 || System.currentTimeMillis() - crossbowUsedAt > CROSSBOW_WINDOW_MS) return false;
        List<net.minecraft.class_1297> shots = player.field_6002.method_8333(
            player, player.method_5829().method_1014(32.0),
            e -> e instanceof net.minecraft.class_1671 && e.method_5739(player) < 16.0);
        if (shots != null && !shots.isEmpty()) {
            fireworkPending = true;
            SyveVelClient.LOGGER.info("[自定义任务] 检测到「弩 + 烟花火箭」，判定通过");
        }
        return fireworkPending;
    }
    // ====== 成就统计：累计去重成就数，去掉 syvevel:* 成就 ======
    private static final java.util.Set<String> ADVANCEMENTS_DONE = new java.util.HashSet<>();
    public static int advancementCount() { return ADVANCEMENTS_DONE.size(); }
    public static void recordAdvancement(String id) {
        // syvevel: ids are left out so this mod's own tasks do not raise the count. The set
        // drops repeats.
        if (id != null && !id.startsWith("syvevel:")) ADVANCEMENTS_DONE.add(id);
    }
    public static boolean consumeAnvilDeath() { if (anvilDeathPending) { anvilDeathPending = false; return true; } return false; }
    // ====== 喝牛奶解除效果：记录最近一次正在使用牛奶桶的 tick；
    //   效果数从 >0 降到 0 且距上次使用牛奶不超过 60 tick → 标记 milkCured（消费一次后清零）。
    private static boolean milkCured = false;
    private static int lastEffectCount = -1;                  // 上一拍效果数
    public static boolean consumeMilkCure() { if (milkCured) { milkCured = false; return true; } return false; }
    private static long tickCounter = 0;
    private static long lastMilkActiveTick = -1;              // 最近一次正在使用牛奶的 tick
    /** 每 tick：累加计数、记录是否正在喝牛奶、并检测效果数清零 = 判 milkCured。 */
    private static void scanMilkCure(net.minecraft.class_746 player) {
        tickCounter++;
        // Only an item the player is actively using counts; otherwise the empty stack makes held
        // null.
        net.minecraft.class_1799 active = player.method_6115() ? player.method_6030() : net.minecraft.class_1799.field_8037;
        net.minecraft.class_1792 held = active.method_7960() ? null : active.method_7909();
        if (held == net.minecraft.class_1802.field_8103) lastMilkActiveTick = tickCounter;
        int effNow = player.method_6088().size();
        // lastEffectCount starts at -1, so the first tick after reset can never report a clear.
        boolean cleared = lastEffectCount > 0 && effNow == 0;
        // Example: milk active last at tick 100 and effects reaching zero at tick 150 gives 50,
        // within 60, so milkCured is set; at tick 170 the gap is 70 and nothing is set.
        if (cleared && lastMilkActiveTick >= 0 && tickCounter - lastMilkActiveTick <= 60) {
            milkCured = true;
            SyveVelClient.LOGGER.info("[牛奶记录] 效果已被牛奶清除");
        }
        // Saved on every tick, so a clear is detected only on the exact tick the count first
        // reaches zero.
        lastEffectCount = effNow;
    }
    public static boolean consumeAnyDeath() { if (anyDeathPending) { anyDeathPending = false; return true; } return false; }
    private static int statsRequestCounter = 0;
    /** 每 8 个 tick 向服务端请求一次统计数据。 */
    private static void requestStatsRefresh(net.minecraft.class_310 mc) {
        statsRequestCounter++;
        // The request goes out on every eighth call, and the counter resets to zero each time it
        // does.
        if (statsRequestCounter < 8) return;
        statsRequestCounter = 0;
        // The counter is already reset, so when there is no connection the next attempt waits
        // another eight ticks.
        if (mc.method_1562() == null) return;
        mc.method_1562().method_2883(new net.minecraft.class_2799(net.minecraft.class_2799.class_2800.field_12775));
    }

    public static boolean consumeDrownDeath() {
        if (drownDeathPending) { drownDeathPending = false; return true; }
        return false;
    }

    /**
     * Reflects only tasks found complete by tick since the last reset.
     */
    public static boolean isCompleted(String id) { return COMPLETED.contains(id); }
}
