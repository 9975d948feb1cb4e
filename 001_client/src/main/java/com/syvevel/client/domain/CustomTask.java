/*
 * Holds a static, insertion-ordered registry of bingo tasks, each pairing an id, tier, title, icon
 * stacks and either a player predicate or a board predicate. The static initializer fills REGISTRY
 * through register, registerStacks, registerNew, registerLatest and registerBoard, which also feed
 * the side sets NEW_IDS, LATEST_IDS and BOARD_IDS; it then records progress formats, verify ids,
 * textures and English titles. Item predicates combine stat values from live() with inventory
 * counts and CustomTaskTracker, while board predicates read the completed-cell bit mask of the
 * current match's board. Callers look tasks up with get, all or byTier and then ask each instance
 * for completion, progress, texture and display title.
 */
package com.syvevel.client.domain;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.MatchManager;
import com.syvevel.client.config.ModI18n;
import com.syvevel.client.gui.screen.ClientTexts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_161;
import net.minecraft.class_1661;
import net.minecraft.class_1695;
import net.minecraft.class_170;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_185;
import net.minecraft.class_189;
import net.minecraft.class_1935;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2585;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_3469;
import net.minecraft.class_3924;
import net.minecraft.class_746;

/**
 * 任务登记表：每条任务 = 中文标题 + 图标 + 达成判定。
 *
 * <p>物品类判定读统计净值（拿到−丢弃，与合成数、当前背包持有数取最大），
 * 击杀/繁殖/进食/死亡方式等另走 {@link CustomTaskTracker} 的本地计数。
 * 盘面任务（整行/整列、对角线、四角）按当前卡板的完成情况判定。</p>
 */
public final class CustomTask {

    /** 任务难度分级。 */
    public enum Tier { EASY, MEDIUM, HARD }

    /** 图标呈现方式。 */
    public enum IconMode {
        /** 单实物物品。 */
        SINGLE,
        /** 多个替代物循环。 */
        CYCLE,
        /** 击杀。 */
        KILL,
        /** 繁殖/驯服。 */
        BREED,
        /** 状态效果。 */
        EFFECT,
        /** 死亡方式。 */
        DEATH
    }

    /** 盘面判定任务（行/列/对角/角点）。{@link CustomTask#isBoardTask()} 为真即此类。 */
    public interface BoardCheck { boolean test(BingoBoard board); }

    /** 稳定 id（注册表 key）。 */
    public final String id;
    /**
     * Difficulty bucket; byTier filters the registry on this value by reference equality.
     */
    public final Tier tier;
    /** 中文显示标题。 */
    public final String title;
    /** 展示图标，单物品也存一元素列表。不可变。 */
    public final List<class_1799> icons;
    /** 图标呈现模式。 */
    public final IconMode iconMode;
    /** 显示目标数量（0 表示不显示数量）。 */
    public final int count;

    /**
     * Player predicate for ordinary tasks. registerBoard leaves it null, so isCompleted must test
     * boardCheck first, or a board task would reach check.test on a null predicate.
     */
    private final Predicate<class_746> check;
    /**
     * Board predicate, set only by registerBoard. Being non-null is what marks a task as a board
     * task for isBoardTask, isCompleted, progress and progressTarget.
     */
    private final BoardCheck boardCheck;

    /**
     * Private, so every instance comes from one of the register helpers, which also put it into
     * REGISTRY under its id.
     */
    private CustomTask(String id, Tier tier, String title, List<class_1799> icons, IconMode iconMode, int count,
                       Predicate<class_746> check, BoardCheck boardCheck) {
        this.id = id;
        this.tier = tier;
        this.title = title;
        // Wraps the caller's list in a read-only view; the register helpers build a fresh
        // ArrayList per task and keep no other reference to it.
        this.icons = Collections.unmodifiableList(icons);
        this.iconMode = iconMode;
        this.count = count;
        this.check = check;
        this.boardCheck = boardCheck;
    }

    /** 是否为盘面判定任务（行/列/对角/角点）。 */
    public boolean isBoardTask() { return boardCheck != null; }

    /** 达成检测：盘面任务查当前卡板，其余走登记的判定。 */
    public boolean isCompleted(class_746 player) {
        // Board tasks ignore the player argument and read the board of the current match; with no
        // match or no board the result is false.
        if (boardCheck != null) {
            BingoBoard b = MatchManager.getCurrent().map(BingoMatch::getBoard).orElse(null);
            return b != null && boardCheck.test(b);
        }
        // A null player yields false before the predicate runs, so predicates can dereference the
        // player without their own null test.
        return player != null && check.test(player);
    }

    /** 该任务在当前赛制下是否可用。 */
    public boolean appliesToCurrentRules() {
        // The checks are ordered: the corners id skips the side test only after the BINGO rule has
        // been excluded, so under BINGO even the corners task is unavailable.
        if (!isBoardTask()) return true;                         // 非盘面任务:所有赛制都算
        if (WinCondition.rule() == WinCondition.Rule.BINGO) return false;   // 连线赛制:不用盘面任务
        if (META_CORNERS.equals(id)) return true;                // 四角任务不限盘面大小
        return WinCondition.side() >= 4;                         // 整行/整列/对角线:边长至少 4
    }

    public String getId() { return id; }

    /**
     * Wraps the index by the icon count, so callers can pass a running counter: with three icons,
     * i = 7 picks icons.get(1). An empty list yields the shared field_8037 stack.
     */
    public class_1799 iconAt(int i) {
        if (icons.isEmpty()) return class_1799.field_8037;
        return icons.get(i % icons.size());
    }

    // ==================== 判定工具 ====================

    /** 持有量 = max(拿到−丢弃, 合成数, 当前背包数, 追踪器记录的最大持有数)。 */
    static int netObtained(class_3469 stats, class_1792 item) {
        // The three reads use the same stats object with different stat categories keyed by the
        // item; the local names call them picked, dropped and crafted.
        int picked = stats.method_15025(class_3468.field_15392.method_14956(item));
        int dropped = stats.method_15025(class_3468.field_15405.method_14956(item));
        // Net can go negative when more were dropped than picked, e.g. 2 picked and 5 dropped
        // gives −3; the max steps below lift the result to at least the crafted value.
        int net = picked - dropped;
        int crafted = stats.method_15025(class_3468.field_15370.method_14956(item));
        int best = Math.max(net, crafted);
        // The client and tracker reads share one try block, so a Throwable from either leaves best
        // at whatever was reached so far; the inventory step is skipped when there is no local
        // player.
        try {
            class_310 client = class_310.method_1551();
            class_746 player = client == null ? null : client.field_1724;
            if (player != null) {
                best = Math.max(best, countInInventory(player, item));
            }
            // Folds in CustomTaskTracker.maxHeld(item), so a larger value recorded there wins over
            // the stat and inventory figures.
            best = Math.max(best, CustomTaskTracker.maxHeld(item));
        } catch (Throwable e) {
            // 取不到客户端或追踪器时只用统计值
        }
        // Worked example: picked 10 and dropped 4 give net 6; crafted 2 keeps 6; 8 in the
        // inventory raises it to 8; a tracker value of 5 leaves the result at 8.
        return best;
    }

    /** 背包中 {@code item} 的总数。 */
    private static int countInInventory(class_746 player, class_1792 item) {
        // Scans every slot index below method_5439() and sums method_7947() over stacks whose item
        // is exactly this item, so two stacks of 16 count as 32.
        int n = 0;
        class_1661 inv = player.field_7514;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (st.method_7909() == item) n += st.method_7947();
        }
        return n;
    }

    /** 全部持有。 */
    static boolean hasAll(class_3469 stats, class_1935... items) {
        // Stops at the first item below 1; an empty argument list returns true.
        for (class_1935 i : items) if (netObtained(stats, i.method_8389()) < 1) return false;
        return true;
    }

    /** 持有种类计数。 */
    static int countDistinctObtained(class_3469 stats, class_1935... items) {
        int n = 0;
        // Counts items with a positive netObtained value, each once however many are held; tasks
        // compare this with the number of kinds they require.
        for (class_1935 i : items) if (netObtained(stats, i.method_8389()) >= 1) n++;
        return n;
    }

    /** 持有量求和。 */
    static int totalNet(class_3469 stats, class_1935... items) {
        int s = 0;
        // Sums netObtained per item, so three of one item and one of another give 4.
        for (class_1935 i : items) s += netObtained(stats, i.method_8389());
        return s;
    }

    /**
     * Reads the value keyed by the entity type in the field_15403 category; killedEither and
     * countKilledSpecies compare it with 1.
     */
    static int killed(class_3469 stats, class_1299<?> type) {
        return stats.method_15025(class_3468.field_15403.method_14956(type));
    }

    /**
     * Reads the value keyed by the item in the field_15383 category; break_tool treats 1 or more
     * as a broken tool.
     */
    static int broken(class_3469 stats, class_1792 item) {
        return stats.method_15025(class_3468.field_15383.method_14956(item));
    }

    /**
     * Reads the value keyed by the item in the field_15372 category; place_sign, use_empty_map and
     * countDistinctUsed test it against 1.
     */
    static int used(class_3469 stats, class_1792 item) {
        return stats.method_15025(class_3468.field_15372.method_14956(item));
    }

    /** 自定义 stat。 */
    static int custom(class_3469 stats, class_2960 stat) {
        // Reads the value keyed by a stat id in the field_15419 category; distance tasks compare
        // it with raw thresholds such as 20000 or 1000000, independent of the task's count field.
        return stats.method_15025(class_3468.field_15419.method_14956(stat));
    }

    // ==================== 注册表构造 ====================

    private static final Map<String, CustomTask> REGISTRY = new LinkedHashMap<>();

    /**
     * Wraps each icon argument in a new stack, builds a non-board task and stores it; the
     * initializer ignores the returned task.
     */
    private static CustomTask register(String id, Tier tier, String title, IconMode iconMode, int count,
                                       Predicate<class_746> check, class_1935... icons) {
        List<class_1799> stacks = new ArrayList<>();
        for (class_1935 c : icons) stacks.add(new class_1799(c));
        CustomTask t = new CustomTask(id, tier, title, stacks, iconMode, count, check, null);
        // Map.put replaces an earlier task with the same id while the LinkedHashMap keeps that
        // id's first insertion position, so a repeated id changes the task but not its place in
        // all().
        REGISTRY.put(id, t);
        return t;
    }

    /** 背包里是否同时有全部物品。 */
    static boolean hasAllInInventory(class_746 player, class_1935... items) {
        // Collects the distinct items of all non-empty slots into a set, so only presence matters:
        // one stack of each listed item is enough and counts are not compared.
        Set<class_1792> owned = new HashSet<>();
        class_1661 inv = player.field_7514;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (!st.method_7960()) owned.add(st.method_7909());
        }
        // Every listed item must appear; an empty list returns true.
        for (class_1935 i : items) if (!owned.contains(i.method_8389())) return false;
        return true;
    }

    /** 统计 或 当前背包 任一满足即算达成。 */
    static boolean hasAllEither(class_746 player, class_1935... items) {
        // The stat route through live(player) runs first; the inventory scan then covers the case
        // where the stat check fails but all the items are held at the same moment.
        return hasAll(live(player), items) || hasAllInInventory(player, items);
    }

    /** 击杀：追踪器 或 统计 任一命中即算。 */
    private static boolean killedEither(class_746 player, String mobName, class_1299<?> type) {
        // The tracker is asked by name first, so the stat lookup runs only when the tracker
        // reports no kill for that name.
        return CustomTaskTracker.killedMob(mobName) || killed(live(player), type) >= 1;
    }

    /** 造带药水的物品栈。 */
    private static class_1799 potion(class_1935 bottle, class_1842 p) {
        // Passes a fresh stack of the bottle item and the potion to class_1844.method_8061 and
        // returns its result; used to build potion icons.
        return class_1844.method_8061(new class_1799(bottle), p);
    }

    /** 主背包 + 盔甲栏 + 副手 中的水瓶数量。 */
    private static int countWaterBottles(class_746 player) {
        // Returns 0 without a player or inventory, so the water_bottle predicate works when either
        // is missing.
        if (player == null || player.field_7514 == null) return 0;
        int n = 0;
        // The three loops walk field_7547, field_7548 and field_7544 in turn and add each matching
        // stack's count; the method comment names them main inventory, armor and off-hand.
        for (class_1799 st : player.field_7514.field_7547) if (isWaterBottle(st)) n += st.method_7947();
        for (class_1799 st : player.field_7514.field_7548) if (isWaterBottle(st)) n += st.method_7947();
        for (class_1799 st : player.field_7514.field_7544) if (isWaterBottle(st)) n += st.method_7947();
        return n;
    }

    /** 水瓶：药水物品且药水为水。 */
    private static boolean isWaterBottle(class_1799 st) {
        // Requires the item to be field_8574 and class_1844.method_8063 to report field_8991, so
        // other potions on the same item do not count.
        return st != null && !st.method_7960() && st.method_7909() == class_1802.field_8574
                && class_1844.method_8063(st) == class_1847.field_8991;
    }

    /** 只剩 1 点耐久的物品栈（图标用）。 */
    private static class_1799 damaged(class_1792 item) {
        // Fresh stack of the item; its maximum damage comes from method_7936.
        class_1799 st = new class_1799(item);
        int max = st.method_7936();
        // Applies damage max − 1 so one point remains, e.g. a maximum of 59 gives damage 58; items
        // whose maximum is 0 or 1 stay undamaged.
        if (max > 1) st.method_7974(max - 1);
        return st;
    }

    /** 同 register,但直接接受物品栈。 */
    private static CustomTask registerStacks(String id, Tier tier, String title, IconMode iconMode, int count,
                                       Predicate<class_746> check, class_1799... icons) {
        // Takes the given stacks as they are, so prebuilt stacks from damaged() or potion() keep
        // their extra data.
        List<class_1799> stacks = new ArrayList<>();
        for (class_1799 st : icons) stacks.add(st);
        CustomTask t = new CustomTask(id, tier, title, stacks, iconMode, count, check, null);
        REGISTRY.put(id, t);
        return t;
    }

    // ==================== 盘面判定 ====================

    private static CustomTask registerBoard(String id, Tier tier, String title, BoardCheck bc, class_1935 icon) {
        // Board tasks get a single icon, SINGLE mode, count 0 and no player predicate.
        List<class_1799> stacks = new ArrayList<>();
        stacks.add(new class_1799(icon));
        CustomTask t = new CustomTask(id, tier, title, stacks, IconMode.SINGLE, 0, null, bc);
        REGISTRY.put(id, t);
        // Also records the id in BOARD_IDS, which isMeta, hasProgress and
        // relocateForbiddenMetaCells read; BOARD_IDS is declared above the static block, so it is
        // already initialized when this runs.
        BOARD_IDS.add(id);
        return t;
    }

    /**
     * True when the index lies inside the board's cell list and that cell carries a board task;
     * out-of-range indices and a null board give false instead of throwing.
     */
    private static boolean isMetaCell(BingoBoard b, int index) {
        if (b == null || index < 0 || index >= b.getCells().size()) return false;
        CustomTask ct = b.getCells().get(index).getCustomTask();
        return ct != null && ct.isBoardTask();
    }

    /** 一条线（行/列）是否全完成（盘面任务格不计入）。 */
    private static boolean boardLineDone(BingoBoard b, long mask, int start, int step) {
        // Walks n cells from start with the given stride: stride 1 walks a row, stride n a column.
        // On a side-5 board, start 2 with step 5 visits 2, 7, 12, 17, 22.
        int n = b.getSide();
        for (int i = 0; i < n; i++) {
            int idx = start + i * step;
            // A cell holding a board task is skipped rather than required, so a line containing a
            // board-task cell can still complete; each index is a bit position in the mask from
            // completedMask().
            if (!isMetaCell(b, idx) && (mask & (1L << idx)) == 0) return false;
        }
        return true;
    }

    /**
     * Snapshots the mask once, then tries every row start r·n and every column start c; the first
     * finished line ends the search.
     */
    private static boolean boardFullLine(BingoBoard b) {
        int n = b.getSide();
        long mask = b.completedMask();
        for (int r = 0; r < n; r++) if (boardLineDone(b, mask, r * n, 1)) return true;
        for (int c = 0; c < n; c++) if (boardLineDone(b, mask, c, n)) return true;
        return false;
    }

    /**
     * Tests both diagonals in one pass, clearing a flag as soon as one of its cells is unfinished.
     */
    private static boolean boardDiagonal(BingoBoard b) {
        int n = b.getSide();
        long mask = b.completedMask();
        boolean main = true, anti = true;
        for (int i = 0; i < n; i++) {
            // d1 walks the main diagonal and d2 the anti-diagonal; on side 5 these are 0, 6, 12,
            // 18, 24 and 4, 8, 12, 16, 20, sharing the centre 12.
            int d1 = i * n + i, d2 = i * n + (n - 1 - i);
            if (!isMetaCell(b, d1) && (mask & (1L << d1)) == 0) main = false;
            if (!isMetaCell(b, d2) && (mask & (1L << d2)) == 0) anti = false;
        }
        // Either finished diagonal is enough.
        return main || anti;
    }

    private static boolean boardCorners(BingoBoard b) {
        int n = b.getSide();
        long mask = b.completedMask();
        // Corner indices for side n are 0, n−1, n(n−1) and n²−1; side 5 gives 0, 4, 20, 24.
        // Board-task cells are skipped here as in the line checks.
        int[] corners = { 0, n - 1, n * (n - 1), n * n - 1 };
        for (int idx : corners) if (!isMetaCell(b, idx) && (mask & (1L << idx)) == 0) return false;
        return true;
    }

    /**
     * Returns a copy in registration order, so callers may change the list without touching the
     * registry.
     */
    public static List<CustomTask> all() { return new ArrayList<>(REGISTRY.values()); }

    /**
     * Filters in registration order; a tier with no tasks yields an empty list.
     */
    public static List<CustomTask> byTier(Tier tier) {
        List<CustomTask> out = new ArrayList<>();
        for (CustomTask t : REGISTRY.values()) if (t.tier == tier) out.add(t);
        return out;
    }

    /**
     * Null for an unknown id.
     */
    public static CustomTask get(String id) { return REGISTRY.get(id); }

    // ==================== 物品集合 ====================

    private static final class_1935[] FOODS = {
            class_1802.field_8279, class_1802.field_8512, class_1802.field_8229,
            class_1802.field_8179, class_1802.field_8176, class_1802.field_8544, class_1802.field_8373,
            class_1802.field_8347, class_1802.field_8261, class_1802.field_8752, class_1802.field_8509,
            class_1802.field_8423, class_1802.field_8551, class_1802.field_8463, class_1802.field_8497,
            class_1802.field_8741, class_1802.field_8308, class_1802.field_8046, class_1802.field_8726,
            class_1802.field_8429, class_1802.field_8748, class_1802.field_8389, class_1802.field_8504,
            class_1802.field_8209, class_1802.field_8511, class_1802.field_8680, class_1802.field_8635,
            class_1802.field_8567, class_1802.field_8186, class_1802.field_16998, class_1802.field_8208,
            class_1802.field_8766, class_1802.field_8846, class_1802.field_8323, class_1802.field_8071,
            class_1802.field_8597, class_1802.field_17534, class_1802.field_20417
    };
    /**
     * Read by five_dyes through countDistinctObtained; that task's icons show only three of these.
     */
    private static final class_1935[] DYES = {
            class_1802.field_8446, class_1802.field_8492, class_1802.field_8669,
            class_1802.field_8273, class_1802.field_8192, class_1802.field_8131, class_1802.field_8330,
            class_1802.field_8298, class_1802.field_8851, class_1802.field_8632, class_1802.field_8296,
            class_1802.field_8345, class_1802.field_8099, class_1802.field_8408, class_1802.field_8264,
            class_1802.field_8226
    };
    /**
     * Read by any_disc, where one held disc of any listed kind completes the task.
     */
    private static final class_1935[] DISCS = {
            class_1802.field_8144, class_1802.field_8075, class_1802.field_8425,
            class_1802.field_8623, class_1802.field_8502, class_1802.field_8534, class_1802.field_8344,
            class_1802.field_8834, class_1802.field_8065, class_1802.field_8355, class_1802.field_8731,
            class_1802.field_8806, class_1802.field_23984
    };
    /**
     * Shared by wooden_tools, for completion and icons, and by the broken-stat scan in break_tool.
     */
    private static final class_1935[] WOODEN_TOOLS = {
            class_1802.field_8091, class_1802.field_8406, class_1802.field_8876, class_1802.field_8167, class_1802.field_8647
    };
    /**
     * Used by iron_tools and by the break_tool scan.
     */
    private static final class_1935[] IRON_TOOLS = {
            class_1802.field_8371, class_1802.field_8475, class_1802.field_8699, class_1802.field_8609, class_1802.field_8403
    };
    /**
     * Used by stone_tools, whose icons repeat the same five items as separate arguments.
     */
    private static final class_1935[] STONE_TOOLS = {
            class_1802.field_8528, class_1802.field_8062, class_1802.field_8776, class_1802.field_8431, class_1802.field_8387
    };
    /**
     * Read by three_horse_armor, which needs any three of the four.
     */
    private static final class_1935[] HORSE_ARMORS = {
            class_1802.field_18138, class_1802.field_8578, class_1802.field_8560, class_1802.field_8807
    };
    /**
     * Read by golden_armor through hasAllEither.
     */
    private static final class_1935[] GOLDEN_ARMOR = {
            class_1802.field_8862, class_1802.field_8678, class_1802.field_8416, class_1802.field_8753
    };
    /**
     * Read by diamond_armor through hasAllEither.
     */
    private static final class_1935[] DIAMOND_ARMOR = {
            class_1802.field_8805, class_1802.field_8058, class_1802.field_8348, class_1802.field_8285
    };
    // 职业方块
    private static final class_1935[] JOB_BLOCKS = {
            class_1802.field_8465, class_1802.field_8732,
            class_1802.field_16306, class_1802.field_16309, class_1802.field_16312, class_1802.field_8772,
            class_1802.field_16313, class_1802.field_16311, class_1802.field_16305, class_1802.field_16307,
            class_1802.field_16310, class_1802.field_16308, class_1802.field_8740, class_1802.field_17530,
            class_1802.field_8638
    };
    // 鱼桶
    private static final class_1935[] FISH_BUCKETS = {
            class_1802.field_8108, class_1802.field_8714, class_1802.field_8666, class_1802.field_8478
    };

    private static final class_2960 ANIMALS_BRED = class_3468.field_15410;

    public static final boolean NEW_ONLY = false;
    /** 新增任务 ID 列表。{@link #newOnes()} 据此返回。 */
    private static final Set<String> NEW_IDS = new LinkedHashSet<>();

    /**
     * Ids of the three board tasks. META_CORNERS and META_DIAGONAL are also compared in
     * appliesToCurrentRules and boardProgress, so these strings must match the ids passed to
     * registerBoard.
     */
    public static final String META_FULL_LINE = "syvevel:meta_full_line";
    public static final String META_DIAGONAL = "syvevel:meta_diagonal";
    public static final String META_CORNERS = "syvevel:meta_corners";
    public static final boolean META_FIRST = false;
    public static final boolean VERIFY_FIRST = false;

    /** 待验证任务 id。 */
    private static final Set<String> VERIFY_IDS = new LinkedHashSet<>();

    /**
     * Null-safe membership test on VERIFY_IDS, which the static block fills only with ids already
     * in the registry.
     */
    public static boolean isVerify(String id) {
        return id != null && VERIFY_IDS.contains(id);
    }

    /** 盘面任务 id。 */
    private static final Set<String> BOARD_IDS = new LinkedHashSet<>();

    /**
     * Null-safe test against BOARD_IDS, the ids registered through registerBoard.
     */
    public static boolean isMeta(String id) {
        return id != null && BOARD_IDS.contains(id);
    }

    /**
     * Returns false for every id.
     */
    public static boolean isPriority(String id) {
        return false;
    }

    /** 盘面任务不能放在角点或对角线上。 */
    public static boolean metaForbidden(int side, int index) {
        // Converts the flat index to row and column with the board side, e.g. side 5 and index 12
        // give row 2, column 2.
        int r = index / side;
        int c = index % side;
        // A corner has both row and column on an edge; on side 5, index 20 is row 4, column 0.
        boolean corner = (r == 0 || r == side - 1) && (c == 0 || c == side - 1);
        // Row equals column on the main diagonal and row + column = side − 1 on the other. Index 7
        // on side 5 (row 1, column 2) is on neither and not a corner, so it is allowed; index 12
        // lies on both diagonals and is forbidden.
        boolean diagonal = r == c || r + c == side - 1;
        return corner || diagonal;
    }

    /** 把落在禁止位置上的盘面任务与第一个允许位置上的普通任务互换。 */
    public static void relocateForbiddenMetaCells(List<class_161> picked, int side) {
        // Works on the list in place; list position i is treated as a board index for a board of
        // the given side.
        for (int i = 0; i < picked.size(); i++) {
            class_161 at = picked.get(i);
            // Skips null entries, entries whose method_688() is null, ordinary tasks, and board
            // tasks already on an allowed index.
            if (at == null || at.method_688() == null || !isMeta(at.method_688().toString()) || !metaForbidden(side, i)) {
                continue;
            }
            // Searches from the start for the first allowed index holding a non-board entry, where
            // a null entry also qualifies; if none exists the board task stays where it is.
            for (int j = 0; j < picked.size(); j++) {
                if (j == i || metaForbidden(side, j)) continue;
                class_161 other = picked.get(j);
                if (other == null || other.method_688() == null || !isMeta(other.method_688().toString())) {
                    // After the swap, position i holds a non-board entry and the board task sits
                    // on an allowed index, so later iterations of the outer loop leave it alone.
                    Collections.swap(picked, i, j);
                    break;
                }
            }
        }
    }

    /** 最新一版新增任务（{@link #newOnes()} 排在前面）。 */
    private static final Set<String> LATEST_IDS = new LinkedHashSet<>();

    // ==================== 进度显示登记 ====================
    private static final Map<String, String> PROGRESS_FORMAT = new LinkedHashMap<>();
    /**
     * Targets for progressTarget on ordinary tasks; board tasks compute theirs from the board.
     */
    private static final Map<String, Integer> PROGRESS_TARGET = new LinkedHashMap<>();
    /**
     * Value functions for progress(); an id present here, or a board id, is what hasProgress
     * reports.
     */
    private static final Map<String, Function<class_746, Integer>> PROGRESS_VALUE = new LinkedHashMap<>();

    /**
     * Species names passed to CustomTaskTracker.killedMob; assigned in the static block alongside
     * KILL_TYPES at the same index.
     */
    private static final String[] KILL_SPECIES;
    /**
     * Entity types for the stat fallback, paired with KILL_SPECIES by position.
     */
    private static final class_1299<?>[] KILL_TYPES;
    /** 任务 id → 贴图（实体名或完整资源路径）。 */
    private static final Map<String, String> TEXTURES;
    public static final boolean CUSTOM_ONLY = false;
    /** 中文标题 → 英文标题。 */
    private static final Map<String, String> EN_TITLES;

    static {
        // Registration order here is the order all() and byTier return. wooden_tools needs all
        // five tools through hasAllEither: either each has a positive stat-based count or all five
        // are in the inventory together; CYCLE rotates through the same five stacks.
        register("syvevel:wooden_tools", Tier.EASY,
                "\u83b7\u5f97\u5168\u5957\u6728\u5236\u5de5\u5177\uff08\u5251/\u65a7/\u94f2/\u9504/\u9550\uff09",
                IconMode.CYCLE, 0, p -> hasAllEither(p, WOODEN_TOOLS), WOODEN_TOOLS);
        // Completes once any wooden or iron tool has a broken stat of 1 or more; other tool sets
        // are not scanned. registerStacks is used because both icons are pre-damaged stacks.
        registerStacks("syvevel:break_tool", Tier.EASY, "\u635f\u574f\u4efb\u610f\u4e00\u4e2a\u5de5\u5177",
                IconMode.CYCLE, 0, p -> {
            class_3469 s = live(p);
            for (class_1935 tool : WOODEN_TOOLS) {
                if (broken(s, tool.method_8389()) >= 1) return true;
            }
            for (class_1935 tool : IRON_TOOLS) {
                if (broken(s, tool.method_8389()) >= 1) return true;
            }
            return false;
        }, damaged(class_1802.field_8647), damaged(class_1802.field_8403));
        // Single-item tasks share one pattern: netObtained of the item against a threshold, with
        // the same item as icon.
        register("syvevel:azure_bluet", Tier.EASY, "\u83b7\u5f97\u84dd\u82b1\u7f8e\u8033\u8349", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_17501) >= 1, class_1802.field_17501);
        register("syvevel:barrel", Tier.EASY, "\u83b7\u5f97\u6728\u6876", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_16307) >= 1, class_1802.field_16307);
        register("syvevel:smoker", Tier.EASY, "\u83b7\u5f97\u70df\u718f\u7089", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_16309) >= 1, class_1802.field_16309);
        // Kill tasks pass a tracker species name and an entity type; killedEither accepts either
        // source.
        register("syvevel:kill_husk", Tier.MEDIUM, "\u51fb\u6740\u5c38\u58f3", IconMode.KILL, 0,
                p -> killedEither(p, "husk", class_1299.field_6071), class_1802.field_8470);
        register("syvevel:kill_slime", Tier.MEDIUM, "\u51fb\u6740\u53f2\u83b1\u59c6", IconMode.KILL, 0,
                p -> killedEither(p, "slime", class_1299.field_6069), class_1802.field_8777);
        register("syvevel:iron_tools", Tier.MEDIUM,
                "\u83b7\u5f97\u5168\u5957\u94c1\u5236\u5de5\u5177\uff08\u5251/\u65a7/\u94f2/\u9504/\u9550\uff09",
                IconMode.CYCLE, 0, p -> hasAllEither(p, IRON_TOOLS), IRON_TOOLS);
        // Relies only on CustomTaskTracker.distinctFoodsEaten(); count 5 is the shown target and
        // matches the threshold.
        register("syvevel:eat_five_foods", Tier.MEDIUM, "\u5403\u4e94\u79cd\u4e0d\u540c\u7684\u98df\u7269",
                IconMode.SINGLE, 5, p -> CustomTaskTracker.distinctFoodsEaten() >= 5, class_1802.field_8229);
        register("syvevel:shulker_box", Tier.MEDIUM, "\u83b7\u5f97\u4e00\u4e2a\u6f5c\u5f71\u76d2", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8545) >= 1, class_1802.field_8545);
        // Reads the tracker's count of distinct bred species, not a bred stat.
        register("syvevel:breed_three_species", Tier.MEDIUM, "\u7e41\u6b96\u4e09\u79cd\u4e0d\u540c\u7684\u52a8\u7269",
                IconMode.BREED, 3, p -> CustomTaskTracker.bredSpeciesCount() >= 3, class_1802.field_8861);
        register("syvevel:pufferfish_bucket", Tier.MEDIUM, "\u83b7\u5f97\u6cb3\u8c5a\u9c7c\u6876", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8108) >= 1, class_1802.field_8108);
        register("syvevel:armor_stand", Tier.MEDIUM, "\u83b7\u5f97\u76d4\u7532\u67b6", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8694) >= 1, class_1802.field_8694);
        register("syvevel:fermented_spider_eye", Tier.MEDIUM, "\u83b7\u5f97\u53d1\u9175\u86db\u773c", IconMode.SINGLE,
                0, p -> netObtained(live(p), class_1802.field_8711) >= 1, class_1802.field_8711);
        register("syvevel:rabbit_foot", Tier.MEDIUM, "\u83b7\u5f97\u5154\u5b50\u811a", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8073) >= 1, class_1802.field_8073);
        register("syvevel:item_frame", Tier.MEDIUM, "\u83b7\u5f97\u7269\u54c1\u5c55\u793a\u6846", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8143) >= 1, class_1802.field_8143);
        // Amount tasks set count to the same number as their threshold, so the number shown on the
        // icon is the one checked.
        register("syvevel:spectral_arrow_32", Tier.MEDIUM, "\u83b7\u5f9732\u4e2a\u5149\u7075\u7bad", IconMode.SINGLE,
                32, p -> netObtained(live(p), class_1802.field_8236) >= 32, class_1802.field_8236);
        // Compares the size of p.method_6088() with 3 at the moment of the check; a progress line
        // further down uses the same expression.
        register("syvevel:three_effects", Tier.MEDIUM,
                "\u540c\u65f6\u62e5\u67093\u79cd\u4e0d\u540c\u7684\u72b6\u6001\u6548\u679c", IconMode.EFFECT, 3,
                p -> p.method_6088().size() >= 3, class_1802.field_8574);
        // Uses the isDrowned method reference, which forwards to
        // CustomTaskTracker.consumeDrownDeath() and ignores the player.
        register("syvevel:drown", Tier.MEDIUM, "\u73a9\u5bb6\u6df9\u6b7b", IconMode.DEATH, 0, CustomTask::isDrowned,
                class_1802.field_8574);
        register("syvevel:popped_chorus_fruit", Tier.MEDIUM, "\u83b7\u5f97\u7206\u88c2\u7d2b\u9882\u679c",
                IconMode.SINGLE, 0, p -> netObtained(live(p), class_1802.field_8882) >= 1, class_1802.field_8882);
        register("syvevel:breed_horse", Tier.MEDIUM, "\u7e41\u6b96\u9a6c", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("horse"), class_1802.field_8463);
        register("syvevel:breed_turtle", Tier.MEDIUM, "\u7e41\u6b96\u6d77\u9f9f", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("turtle"), class_1802.field_8158);
        register("syvevel:breed_hoglin", Tier.MEDIUM, "\u7e41\u6b96\u75a3\u732a\u517d", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("hoglin"), class_1802.field_21987);
        register("syvevel:breed_llama", Tier.MEDIUM, "\u7e41\u6b96\u7f8a\u9a7c", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("llama"), class_1802.field_17528);
        // Needs all four FISH_BUCKETS items, each with a positive netObtained, not necessarily
        // held at once.
        register("syvevel:four_fish_buckets", Tier.HARD, "\u83b7\u5f97\u56db\u79cd\u4e0d\u540c\u7684\u9c7c\u6876",
                IconMode.CYCLE, 0, p -> countDistinctObtained(live(p), FISH_BUCKETS) >= 4, FISH_BUCKETS);
        register("syvevel:heart_of_the_sea", Tier.HARD, "\u83b7\u5f97\u6d77\u6d0b\u4e4b\u5fc3", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8207) >= 1, class_1802.field_8207);
        register("syvevel:end_crystal", Tier.HARD, "\u83b7\u5f97\u672b\u5f71\u6c34\u6676", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8301) >= 1, class_1802.field_8301);
        // Displayed count 10 and stat threshold 1000000 differ: the predicate compares the raw
        // custom stat value, while count is only shown.
        register("syvevel:aviate_10km", Tier.HARD, "\u9798\u7fc5\u98de\u884c10KM", IconMode.SINGLE, 10,
                p -> custom(live(p), class_3468.field_15374) >= 1000000, class_1802.field_8833);
        register("syvevel:gold_block_32", Tier.HARD, "\u83b7\u5f9732\u4e2a\u91d1\u5757", IconMode.SINGLE, 32,
                p -> netObtained(live(p), class_1802.field_8494) >= 32, class_1802.field_8494);
        register("syvevel:bookshelf_15", Tier.HARD, "\u83b7\u5f9715\u4e2a\u4e66\u67b6", IconMode.SINGLE, 15,
                p -> netObtained(live(p), class_1802.field_8536) >= 15, class_1802.field_8536);
        register("syvevel:breed_donkey", Tier.HARD, "\u7e41\u6b96\u9a74", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("donkey"), class_1802.field_8071);
        register("syvevel:breed_mule", Tier.HARD, "\u7e41\u6b96\u9aa1\u5b50", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("mule"), class_1802.field_8463);
        // Tracker-based count of tamed cats compared with 5; tame_cat below uses the same count
        // with 1.
        register("syvevel:tame_five_cats", Tier.HARD, "\u9a6f\u670d\u4e94\u79cd\u4e0d\u540c\u7684\u732b",
                IconMode.BREED, 5, p -> CustomTaskTracker.tamedCatCount() >= 5, class_1802.field_8429);
        // Checks STONE_TOOLS but passes the five icons as separate arguments; both hold the same
        // items in the same order.
        register("syvevel:stone_tools", Tier.EASY,
                "\u83b7\u5f97\u5168\u5957\u77f3\u5236\u5de5\u5177\uff08\u5251/\u65a7/\u94f2/\u9504/\u9550\uff09",
                IconMode.CYCLE, 0, p -> hasAllEither(p, STONE_TOOLS), class_1802.field_8528, class_1802.field_8062,
                class_1802.field_8776, class_1802.field_8431, class_1802.field_8387);
        register("syvevel:tame_cat", Tier.EASY, "\u9a6f\u670d\u4efb\u610f\u4e00\u53ea\u732b", IconMode.BREED, 0,
                p -> CustomTaskTracker.tamedCatCount() >= 1, class_1802.field_8429);
        // Ignores stats: only water bottles currently in the player's slots count, via
        // countWaterBottles. The icon comes from potion() so it carries the field_8991 potion.
        registerStacks("syvevel:water_bottle", Tier.EASY, "\u83b7\u5f97\u6c34\u74f6", IconMode.SINGLE, 0,
                p -> countWaterBottles(p) >= 1, potion(class_1802.field_8574, class_1847.field_8991));
        // Food tasks ask the tracker by food name; item stats are not read.
        register("syvevel:eat_sweet_berries", Tier.MEDIUM, "\u5403\u751c\u6d46\u679c", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.ateFood("sweet_berries"), class_1802.field_16998);
        register("syvevel:eat_cookie", Tier.MEDIUM, "\u5403\u66f2\u5947", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.ateFood("cookie"), class_1802.field_8423);
        register("syvevel:eat_poisonous_potato", Tier.MEDIUM, "\u5403\u6bd2\u9a6c\u94c3\u85af", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.ateFood("poisonous_potato"), class_1802.field_8635);
        register("syvevel:eat_golden_apple", Tier.MEDIUM, "\u5403\u91d1\u82f9\u679c", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.ateFood("golden_apple"), class_1802.field_8463);
        register("syvevel:eat_rabbit_stew", Tier.MEDIUM, "\u5403\u5154\u8089\u7172", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.ateFood("rabbit_stew"), class_1802.field_8308);
        register("syvevel:breed_strider", Tier.MEDIUM, "\u7e41\u6b96\u70bd\u8db3\u517d", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("strider"), class_1802.field_21988);
        // Delegates to CustomTaskTracker.consumeMilkCure(); the result depends on the tracker's
        // state when the check runs.
        register("syvevel:milk_cure", Tier.MEDIUM,
                "\u7528\u725b\u5976\u6e05\u9664\u8eab\u4e0a\u7684\u72b6\u6001\u6548\u679c", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.consumeMilkCure(), class_1802.field_8103);
        register("syvevel:kill_zombified_piglin", Tier.MEDIUM, "\u51fb\u6740\u50f5\u5c38\u732a\u7075", IconMode.KILL,
                0, p -> killedEither(p, "zombified_piglin", class_1299.field_6050), class_1802.field_8695);
        // Any three of the four horse armors suffice.
        register("syvevel:three_horse_armor", Tier.MEDIUM,
                "\u83b7\u5f97\u4efb\u610f3\u79cd\u4e0d\u540c\u9a6c\u94e0\uff08\u76ae\u9769/\u94c1/\u91d1/\u94bb\u77f3\uff09",
                IconMode.CYCLE, 3, p -> countDistinctObtained(live(p), HORSE_ARMORS) >= 3, class_1802.field_18138,
                class_1802.field_8578, class_1802.field_8560, class_1802.field_8807);
        register("syvevel:golden_armor", Tier.MEDIUM, "\u83b7\u5f97\u5168\u5957\u91d1\u88c5\u5907", IconMode.CYCLE, 0,
                p -> hasAllEither(p, GOLDEN_ARMOR), class_1802.field_8862, class_1802.field_8678, class_1802.field_8416,
                class_1802.field_8753);
        register("syvevel:ender_chest", Tier.MEDIUM, "\u83b7\u5f97\u4e00\u4e2a\u672b\u5f71\u7bb1", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8466) >= 1, class_1802.field_8466);
        // Tests p.method_6059 for field_5910 at check time; the icon is a potion() stack of
        // field_8436 with field_8978.
        registerStacks("syvevel:strength_potion", Tier.MEDIUM, "\u83b7\u5f97\u529b\u91cf\u6548\u679c",
                IconMode.SINGLE, 0, p -> p.method_6059(class_1294.field_5910),
                potion(class_1802.field_8436, class_1847.field_8978));
        // Compares p.field_7520 with 10; count 10 matches the threshold.
        register("syvevel:level_10", Tier.MEDIUM, "\u7ecf\u9a8c\u8fbe\u523010\u7ea7", IconMode.SINGLE, 10,
                p -> p.field_7520 >= 10, class_1802.field_8287);
        // registerNew also adds the id to NEW_IDS, so these tasks appear in newOnes() after the
        // latest batch.
        registerNew("syvevel:breed_cow", Tier.EASY, "\u7e41\u6b96\u725b", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("cow"), class_1802.field_8861);
        registerNew("syvevel:breed_chicken", Tier.EASY, "\u7e41\u6b96\u9e21", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("chicken"), class_1802.field_8317);
        registerNew("syvevel:breed_sheep", Tier.EASY, "\u7e41\u6b96\u7f8a", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("sheep"), class_1802.field_8861);
        registerNew("syvevel:breed_pig", Tier.EASY, "\u7e41\u6b96\u732a", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("pig"), class_1802.field_8179);
        registerNew("syvevel:beetroot_seeds", Tier.EASY, "\u83b7\u5f97\u751c\u83dc\u79cd\u5b50", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8309) >= 1, class_1802.field_8309);
        registerNew("syvevel:melon_seeds", Tier.EASY, "\u83b7\u5f97\u897f\u74dc\u79cd\u5b50", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8188) >= 1, class_1802.field_8188);
        // Requires four distinct items through countDistinctObtained with an inline list rather
        // than a named array; there is no separate whole-set inventory check as in hasAllEither,
        // though netObtained itself includes inventory counts.
        registerNew("syvevel:leather_armor", Tier.MEDIUM,
                "\u83b7\u5f97\u5168\u5957\u76ae\u9769\u5957\u88c5\uff08\u5934\u76d4/\u80f8\u7532/\u62a4\u817f/\u9774\u5b50\uff09",
                IconMode.CYCLE, 0,
                p -> countDistinctObtained(live(p), class_1802.field_8267, class_1802.field_8577, class_1802.field_8570,
                class_1802.field_8370) >= 4, class_1802.field_8267, class_1802.field_8577, class_1802.field_8570,
                class_1802.field_8370);
        // Effect tasks check a single effect on the player at the moment of the check.
        registerNew("syvevel:poison", Tier.MEDIUM, "\u83b7\u5f97\u4e2d\u6bd2\u6548\u679c", IconMode.EFFECT, 0,
                p -> p.method_6059(class_1294.field_5899), class_1802.field_8635);
        registerNew("syvevel:night_vision", Tier.MEDIUM, "\u83b7\u5f97\u591c\u89c6\u836f\u6c34", IconMode.EFFECT, 0,
                p -> p.method_6059(class_1294.field_5925), class_1802.field_8071);
        // Four distinct items from the inline list, each needing a positive netObtained.
        registerNew("syvevel:four_mushrooms", Tier.MEDIUM,
                "\u540c\u65f6\u83b7\u5f97\u56db\u79cd\u4e0d\u540c\u7684\u8611\u83c7", IconMode.CYCLE, 0,
                p -> countDistinctObtained(live(p), class_1802.field_17516, class_1802.field_17517,
                class_1802.field_21987, class_1802.field_21988) >= 4, class_1802.field_17516, class_1802.field_17517,
                class_1802.field_21987, class_1802.field_21988);
        registerNew("syvevel:three_furnaces", Tier.MEDIUM,
                "\u540c\u65f6\u83b7\u5f97\u4e09\u79cd\u7194\u7089\uff08\u7194\u7089/\u9ad8\u7089/\u70df\u718f\u7089\uff09",
                IconMode.CYCLE, 0,
                p -> countDistinctObtained(live(p), class_1802.field_8732, class_1802.field_16306,
                class_1802.field_16309) >= 3, class_1802.field_8732, class_1802.field_16306, class_1802.field_16309);
        registerNew("syvevel:carved_pumpkin_3", Tier.MEDIUM,
                "\u83b7\u5f97\u4e09\u4e2a\u96d5\u523b\u7684\u5357\u74dc\u5934", IconMode.SINGLE, 3,
                p -> netObtained(live(p), class_1802.field_17519) >= 3, class_1802.field_17519);
        registerNew("syvevel:kill_silverfish", Tier.MEDIUM, "\u51fb\u6740\u8839\u866b", IconMode.KILL, 0,
                p -> killedEither(p, "silverfish", class_1299.field_6125), class_1802.field_20395);
        registerNew("syvevel:kill_witch", Tier.MEDIUM, "\u51fb\u6740\u5973\u5deb", IconMode.KILL, 0,
                p -> killedEither(p, "witch", class_1299.field_6145), class_1802.field_8469);
        registerNew("syvevel:kill_enderman", Tier.MEDIUM, "\u51fb\u6740\u672b\u5f71\u4eba", IconMode.KILL, 0,
                p -> killedEither(p, "enderman", class_1299.field_6091), class_1802.field_8634);
        registerNew("syvevel:redstone_repeater", Tier.MEDIUM, "\u83b7\u5f97\u7ea2\u77f3\u4e2d\u7ee7\u5668",
                IconMode.SINGLE, 0, p -> netObtained(live(p), class_1802.field_8619) >= 1, class_1802.field_8619);
        registerNew("syvevel:breed_rabbit", Tier.MEDIUM, "\u7e41\u6b96\u5154\u5b50", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("rabbit"), class_1802.field_8179);
        registerNew("syvevel:breed_wolf", Tier.MEDIUM, "\u7e41\u6b96\u72fc", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("wolf"), class_1802.field_8606);
        registerNew("syvevel:dried_kelp_block", Tier.MEDIUM, "\u83b7\u5f97\u5e72\u6d77\u5e26\u5757", IconMode.SINGLE,
                0, p -> netObtained(live(p), class_1802.field_17533) >= 1, class_1802.field_17533);
        registerNew("syvevel:glass_64", Tier.MEDIUM, "\u83b7\u5f9764\u4e2a\u73bb\u7483", IconMode.SINGLE, 64,
                p -> netObtained(live(p), class_1802.field_8280) >= 64, class_1802.field_8280);
        registerNew("syvevel:clock", Tier.MEDIUM, "\u83b7\u5f97\u65f6\u949f", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8557) >= 1, class_1802.field_8557);
        registerNew("syvevel:piston", Tier.MEDIUM, "\u83b7\u5f97\u6d3b\u585e", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8249) >= 1, class_1802.field_8249);
        registerNew("syvevel:detector_rail", Tier.MEDIUM, "\u83b7\u5f97\u63a2\u6d4b\u94c1\u8f68", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8211) >= 1, class_1802.field_8211);
        // Same field_7520 comparison as level_10, with 60.
        registerNew("syvevel:level_60", Tier.HARD, "\u7ecf\u9a8c\u8fbe\u523060\u7ea7", IconMode.SINGLE, 60,
                p -> p.field_7520 >= 60, class_1802.field_8287);
        registerNew("syvevel:nautilus_shell", Tier.HARD, "\u83b7\u5f97\u9e66\u9e49\u87ba\u58f3", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8864) >= 1, class_1802.field_8864);
        // Five distinct items must each reach netObtained of at least 1.
        registerNew("syvevel:diamond_tools", Tier.HARD,
                "\u83b7\u5f97\u5168\u5957\u94bb\u77f3\u5de5\u5177\uff08\u5251/\u65a7/\u94f2/\u9504/\u9550\uff09",
                IconMode.CYCLE, 0,
                p -> countDistinctObtained(live(p), class_1802.field_8802, class_1802.field_8556, class_1802.field_8250,
                class_1802.field_8527, class_1802.field_8377) >= 5, class_1802.field_8802, class_1802.field_8556,
                class_1802.field_8250, class_1802.field_8527, class_1802.field_8377);
        // registerLatest adds to both NEW_IDS and LATEST_IDS. Displayed count 10 against a raw
        // stat threshold of 100000.
        registerLatest("syvevel:boat_1km", Tier.MEDIUM, "\u5750\u8239\u79fb\u52a81KM", IconMode.SINGLE, 10,
                p -> custom(live(p), class_3468.field_15415) >= 100000, class_1802.field_8533);
        // Passes either while p.method_5854() is a class_1695 or once the field_15409 custom stat
        // is positive.
        registerLatest("syvevel:ride_minecart", Tier.MEDIUM, "\u5750\u5728\u77ff\u8f66\u4e0a", IconMode.SINGLE, 0,
                p -> p.method_5854() instanceof class_1695 || custom(live(p), class_3468.field_15409) >= 1,
                class_1802.field_8045);
        // Adds three custom stats and needs the sum to reach 1, so any one of them suffices;
        // live(p) is called once per stat.
        registerLatest("syvevel:cauldron_wash", Tier.MEDIUM,
                "\u7528\u70bc\u836f\u9505\u6d17\u6da4\u4e00\u4ef6\u7269\u54c1", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_15382) + custom(live(p), class_3468.field_15390)
                + custom(live(p), class_3468.field_15398) >= 1, class_1802.field_8638);
        registerLatest("syvevel:note_block_tune", Tier.MEDIUM, "\u4f7f\u7528\u97f3\u7b26\u76d2\u8c03\u97f3",
                IconMode.SINGLE, 0, p -> custom(live(p), class_3468.field_15393) >= 1, class_1802.field_8643);
        // Counts through countKilledSpecies, which walks KILL_SPECIES and KILL_TYPES; those are
        // assigned further down in this block, which works because the predicate only runs after
        // the initializer has finished.
        registerLatest("syvevel:kill_seven_mobs", Tier.MEDIUM,
                "\u51fb\u6740\u4e03\u79cd\u4e0d\u540c\u7684\u602a\u7269", IconMode.KILL, 7,
                p -> countKilledSpecies(p) >= 7, class_1802.field_8802);
        registerLatest("syvevel:breed_seven_species", Tier.HARD, "\u7e41\u6b967\u79cd\u4e0d\u540c\u7684\u52a8\u7269",
                IconMode.BREED, 7, p -> CustomTaskTracker.bredSpeciesCount() >= 7, class_1802.field_8861);
        // Clearing here removes the six ids just added to LATEST_IDS while they stay in NEW_IDS;
        // only ids added after the last clear stay at the front of newOnes().
        LATEST_IDS.clear();
        // Death tasks call consume methods on the tracker; the result depends on the tracker state
        // at the moment of checking.
        registerLatest("syvevel:cactus_death", Tier.EASY, "\u88ab\u4ed9\u4eba\u638c\u6233\u6b7b", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeCactusDeath(), class_1802.field_17520);
        registerLatest("syvevel:trident_death", Tier.HARD, "\u88ab\u6eba\u5c38\u7528\u4e09\u53c9\u621f\u523a\u7a7f",
                IconMode.DEATH, 0, p -> CustomTaskTracker.consumeTridentDeath(), class_1802.field_8547);
        // Three thresholds on the same tracker advancement count, each with a matching count and
        // its own tier.
        registerLatest("syvevel:advancement_10", Tier.EASY, "\u83b7\u5f9710\u4e2a\u539f\u7248\u6210\u5c31",
                IconMode.SINGLE, 10, p -> CustomTaskTracker.advancementCount() >= 10, class_1802.field_8361);
        registerLatest("syvevel:advancement_20", Tier.MEDIUM, "\u83b7\u5f9720\u4e2a\u539f\u7248\u6210\u5c31",
                IconMode.SINGLE, 20, p -> CustomTaskTracker.advancementCount() >= 20, class_1802.field_8361);
        registerLatest("syvevel:advancement_30", Tier.HARD, "\u83b7\u5f9730\u4e2a\u539f\u7248\u6210\u5c31",
                IconMode.SINGLE, 30, p -> CustomTaskTracker.advancementCount() >= 30, class_1802.field_8361);
        // Another clear: the five ids just registered remain only in NEW_IDS.
        LATEST_IDS.clear();
        // countCraftedKinds stops counting at 40, which equals this threshold.
        registerLatest("syvevel:craft_40_kinds", Tier.MEDIUM, "\u5408\u621040\u79cd\u4e0d\u540c\u7684\u7269\u54c1",
                IconMode.SINGLE, 40, p -> countCraftedKinds(live(p)) >= 40, class_1802.field_8465);
        // Counts mobs within reach that report this player as the holder of their leash, per
        // countLeashedBy.
        registerLatest("syvevel:leash_four_animals", Tier.MEDIUM,
                "\u7528\u62f4\u7ef3\u540c\u65f6\u62f4\u4f4f4\u53ea\u52a8\u7269", IconMode.BREED, 4,
                p -> countLeashedBy(p) >= 4, class_1802.field_8719);
        // PCT.t picks the Chinese or English format; each format takes the current value and the
        // target, e.g. 23 and 40.
        progress("syvevel:craft_40_kinds",
                PCT.t("\u5df2\u5408\u6210 %d/%d \u79cd\u7269\u54c1", "Crafted %d/%d item types"), 40,
                p -> countCraftedKinds(live(p)));
        progress("syvevel:kill_seven_mobs",
                PCT.t("\u5df2\u51fb\u6740 %d/%d \u79cd\u602a\u7269", "Killed %d/%d mob types"), 7,
                CustomTask::countKilledSpecies);
        progress("syvevel:breed_seven_species",
                PCT.t("\u5df2\u7e41\u6b96 %d/%d \u79cd\u52a8\u7269", "Bred %d/%d animal types"), 7,
                p -> CustomTaskTracker.bredSpeciesCount());
        progress("syvevel:advancement_10",
                PCT.t("\u5df2\u5b8c\u6210 %d/%d \u4e2a\u539f\u7248\u6210\u5c31", "%d/%d vanilla advancements"), 10,
                p -> CustomTaskTracker.advancementCount());
        progress("syvevel:advancement_20",
                PCT.t("\u5df2\u5b8c\u6210 %d/%d \u4e2a\u539f\u7248\u6210\u5c31", "%d/%d vanilla advancements"), 20,
                p -> CustomTaskTracker.advancementCount());
        progress("syvevel:advancement_30",
                PCT.t("\u5df2\u5b8c\u6210 %d/%d \u4e2a\u539f\u7248\u6210\u5c31", "%d/%d vanilla advancements"), 30,
                p -> CustomTaskTracker.advancementCount());
        progress("syvevel:three_effects",
                PCT.t("\u5df2\u62e5\u6709 %d/%d \u79cd\u72b6\u6001\u6548\u679c", "%d/%d status effects"), 3,
                p -> p.method_6088().size());
        // Registered before the task itself; the progress maps are keyed by id only, so the order
        // relative to registerLatest does not matter.
        progress("syvevel:four_campfire_foods",
                PCT.t("\u5df2\u653e\u7f6e %d/%d \u79cd\u98df\u7269", "%d/%d foods placed"), 4,
                CustomTask::countCampfireFoods);
        // Third clear of LATEST_IDS.
        LATEST_IDS.clear();
        registerLatest("syvevel:four_campfire_foods", Tier.MEDIUM,
                "\u8425\u706b\u4e0a\u653e\u7f6e\u56db\u79cd\u4e0d\u540c\u7684\u98df\u7269", IconMode.SINGLE, 4,
                p -> countCampfireFoods(p) >= 4, class_1802.field_17346);
        // Passes the player to CustomTaskTracker.crossbowFirework.
        registerLatest("syvevel:crossbow_firework", Tier.HARD, "\u7528\u5f29\u5c04\u51fa\u70df\u82b1",
                IconMode.SINGLE, 0, p -> CustomTaskTracker.crossbowFirework(p), class_1802.field_8399);
        // After this clear and add, LATEST_IDS holds only crossbow_firework, so it alone leads
        // newOnes(); four_campfire_foods stays in NEW_IDS.
        LATEST_IDS.clear();
        LATEST_IDS.add("syvevel:crossbow_firework");
        // Board tasks go through registerBoard, not registerNew, so they are in neither NEW_IDS
        // nor LATEST_IDS.
        registerBoard("syvevel:meta_full_line", Tier.HARD,
                "\u5b8c\u6210\u5361\u677f\u4e0a\u4efb\u610f\u4e00\u6574\u884c\u6216\u4e00\u6574\u5217\u4e0a\u7684\u4efb\u52a1",
                CustomTask::boardFullLine, class_1802.field_8895);
        registerBoard("syvevel:meta_diagonal", Tier.HARD,
                "\u5b8c\u6210\u5361\u677f\u4e0a\u4efb\u610f\u4e00\u6761\u5bf9\u89d2\u7ebf\u4e0a\u7684\u4efb\u52a1",
                CustomTask::boardDiagonal, class_1802.field_8204);
        registerBoard("syvevel:meta_corners", Tier.MEDIUM,
                "\u5b8c\u6210\u5361\u677f\u4e0a\u56db\u4e2a\u89d2\u70b9\u5904\u7684\u4efb\u52a1",
                CustomTask::boardCorners, class_1802.field_8407);
        // For board ids only the format string is read: progress() and progressTarget() take the
        // board branch first, so the targets and the p -> 0 functions stored here are not
        // consulted, and the text shows the live value and target, e.g. 3/5 on a side-5 board.
        progress("syvevel:meta_corners", "\u56db\u89d2\u5f52\u4f4d %d/%d", 4, p -> 0);
        progress("syvevel:meta_diagonal", "\u5bf9\u89d2\u7ebf %d/%d", 5, p -> 0);
        progress("syvevel:meta_full_line", "\u6574\u884c/\u6574\u5217 %d/%d", 5, p -> 0);
        // Raw stat threshold 20000 with count 0, so no number is shown with the icon.
        register("syvevel:swim_200m", Tier.MEDIUM, "\u6e38\u6cf3 200 \u7c73", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_15423) >= 20000, class_1802.field_8705);
        register("syvevel:shield_block_200", Tier.MEDIUM, "\u7528\u76fe\u724c\u6321\u4e0b 200 \u70b9\u4f24\u5bb3",
                IconMode.SINGLE, 0, p -> custom(live(p), class_3468.field_15380) >= 200, class_1802.field_8255);
        register("syvevel:bell_ring", Tier.EASY, "\u6572\u54cd\u4e00\u53e3\u949f", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_19255) >= 1, class_1802.field_16315);
        register("syvevel:trap_chest", Tier.EASY, "\u89e6\u53d1\u4e00\u6b21\u9677\u9631\u7bb1", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_15402) >= 1, class_1802.field_8247);
        register("syvevel:trade_10", Tier.MEDIUM, "\u4e0e\u6751\u6c11\u4ea4\u6613 10 \u6b21", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_15378) >= 10, class_1802.field_8687);
        // Needs five distinct items from DYES; the icons show three of them.
        register("syvevel:five_dyes", Tier.MEDIUM, "\u83b7\u5f97\u4efb\u610f 5 \u79cd\u67d3\u6599", IconMode.CYCLE, 5,
                p -> countDistinctObtained(live(p), DYES) >= 5, class_1802.field_8264, class_1802.field_8345,
                class_1802.field_8408);
        // count 1 with a threshold of one kind from DISCS.
        register("syvevel:any_disc", Tier.MEDIUM, "\u6536\u96c6\u4efb\u610f\u4e00\u5f20\u97f3\u4e50\u5531\u7247",
                IconMode.CYCLE, 1, p -> countDistinctObtained(live(p), DISCS) >= 1, class_1802.field_8075,
                class_1802.field_8144, class_1802.field_8425);
        register("syvevel:starve_death", Tier.HARD, "\u997f\u6b7b\u4e00\u6b21", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeStarveDeath(), class_1802.field_8511);
        // Two netObtained checks joined by &&; the second lookup runs only if the first passes.
        register("syvevel:coal_and_charcoal", Tier.EASY, "\u540c\u65f6\u83b7\u5f97\u7164\u70ad\u548c\u6728\u70ad",
                IconMode.CYCLE, 0,
                p -> netObtained(live(p), class_1802.field_8713) >= 1
                && netObtained(live(p), class_1802.field_8665) >= 1, class_1802.field_8713, class_1802.field_8665);
        register("syvevel:pot_plant", Tier.EASY, "\u5728\u82b1\u76c6\u91cc\u79cd\u4e00\u682a\u690d\u7269",
                IconMode.SINGLE, 0, p -> custom(live(p), class_3468.field_15412) >= 1, class_1802.field_8074);
        register("syvevel:fill_cauldron", Tier.EASY, "\u5f80\u70bc\u836f\u9505\u91cc\u88c5\u4e00\u6b21\u6c34",
                IconMode.SINGLE, 0, p -> custom(live(p), class_3468.field_15430) >= 1, class_1802.field_8638);
        register("syvevel:three_leaves", Tier.EASY, "\u83b7\u5f97\u4e09\u79cd\u4e0d\u540c\u7684\u6811\u53f6",
                IconMode.CYCLE, 3,
                p -> countDistinctObtained(live(p), class_1802.field_17503, class_1802.field_17505,
                class_1802.field_17504, class_1802.field_17506, class_1802.field_17507, class_1802.field_17508) >= 3,
                class_1802.field_17503, class_1802.field_17505, class_1802.field_17504);
        // Same killedEither pattern as the other kill tasks.
        register("syvevel:kill_iron_golem", Tier.EASY, "\u51fb\u6740\u94c1\u5080\u5121", IconMode.KILL, 0,
                p -> killedEither(p, "iron_golem", class_1299.field_6147), class_1802.field_8773);
        register("syvevel:two_weighted_plates", Tier.EASY,
                "\u83b7\u5f97\u4e24\u79cd\u4e0d\u540c\u7684\u6d4b\u91cd\u538b\u529b\u677f", IconMode.CYCLE, 2,
                p -> countDistinctObtained(live(p), class_1802.field_8721, class_1802.field_8592) >= 2,
                class_1802.field_8721, class_1802.field_8592);
        register("syvevel:firework_20", Tier.EASY, "\u83b7\u5f9720\u4e2a\u70df\u82b1\u706b\u7bad", IconMode.SINGLE,
                20, p -> netObtained(live(p), class_1802.field_8639) >= 20, class_1802.field_8639);
        register("syvevel:death_in_wall", Tier.EASY, "\u88ab\u6c99\u783e\u95f7\u6b7b", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeDeathCause("in_wall"), class_1802.field_8110);
        // Tracker death cause by name; this task carries two icon items, so its CYCLE-less SINGLE
        // mode still has a two-entry icons list for iconAt.
        register("syvevel:death_intentional", Tier.EASY,
                "\u88ab\u523b\u610f\u7684\u6e38\u620f\u8bbe\u8ba1\u70b8\u6b7b", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeDeathCause("intentional"), class_1802.field_23141, class_1802.field_8789);
        // Any one of six inline items; icons show three of them.
        register("syvevel:any_sapling", Tier.EASY, "\u83b7\u5f97\u4efb\u610f\u4e00\u79cd\u6811\u82d7", IconMode.CYCLE,
                1,
                p -> countDistinctObtained(live(p), class_1802.field_17535, class_1802.field_17537,
                class_1802.field_17536, class_1802.field_17538, class_1802.field_17539, class_1802.field_17540) >= 1,
                class_1802.field_17535, class_1802.field_17537, class_1802.field_17536);
        register("syvevel:bone_block", Tier.EASY, "\u83b7\u5f97\u9aa8\u5757", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8242) >= 1, class_1802.field_8242);
        register("syvevel:hay_20", Tier.EASY, "\u83b7\u5f9720\u4e2a\u5e72\u8349\u5757", IconMode.SINGLE, 20,
                p -> netObtained(live(p), class_1802.field_17528) >= 20, class_1802.field_17528);
        // Six used-stat reads joined by ||; evaluation stops at the first item with a positive
        // count.
        register("syvevel:place_sign", Tier.EASY, "\u653e\u7f6e\u544a\u793a\u724c", IconMode.SINGLE, 0,
                p -> used(live(p), class_1802.field_8788) >= 1 || used(live(p), class_1802.field_8111) >= 1
                || used(live(p), class_1802.field_8422) >= 1 || used(live(p), class_1802.field_8867) >= 1
                || used(live(p), class_1802.field_8203) >= 1 || used(live(p), class_1802.field_8496) >= 1,
                class_1802.field_8788);
        register("syvevel:death_lava", Tier.EASY, "\u88ab\u5ca9\u6d46\u70eb\u6b7b", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeDeathCause("lava"), class_1802.field_8187);
        // Tracker flag, not a stat.
        register("syvevel:snow_golem", Tier.MEDIUM, "\u53ec\u5524\u96ea\u5080\u5121", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.snowGolemSeen(), class_1802.field_17519);
        register("syvevel:dolphins_grace", Tier.MEDIUM, "\u83b7\u5f97\u6d77\u8c5a\u7684\u6069\u8d50\u6548\u679c",
                IconMode.EFFECT, 0, p -> p.method_6059(class_1294.field_5900), class_1802.field_8429);
        register("syvevel:writable_book", Tier.MEDIUM, "\u83b7\u5f97\u4e66\u4e0e\u7b14", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8674) >= 1, class_1802.field_8674);
        register("syvevel:two_stems", Tier.MEDIUM,
                "\u83b7\u5f97\u4e24\u79cd\u4e0d\u540c\u7684\u4e0b\u754c\u83cc\u67c4", IconMode.CYCLE, 2,
                p -> countDistinctObtained(live(p), class_1802.field_21981, class_1802.field_21982) >= 2,
                class_1802.field_21981, class_1802.field_21982);
        register("syvevel:inspect_dispenser", Tier.MEDIUM, "\u67e5\u770b\u4e00\u6b21\u53d1\u5c04\u5668",
                IconMode.SINGLE, 0, p -> custom(live(p), class_3468.field_15371) >= 1, class_1802.field_8357);
        register("syvevel:inspect_hopper", Tier.MEDIUM, "\u67e5\u770b\u4e00\u6b21\u6f0f\u6597", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_15366) >= 1, class_1802.field_8239);
        register("syvevel:horse_200m", Tier.MEDIUM, "\u9a91\u9a6c\u79fb\u52a8200\u7c73", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_15396) >= 20000, class_1802.field_8175);
        register("syvevel:daylight_detector", Tier.MEDIUM, "\u83b7\u5f97\u9633\u5149\u63a2\u6d4b\u5668",
                IconMode.SINGLE, 0, p -> netObtained(live(p), class_1802.field_8566) >= 1, class_1802.field_8566);
        register("syvevel:eat_chorus_fruit", Tier.MEDIUM, "\u5403\u7d2b\u9882\u679c", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.ateFood("chorus_fruit"), class_1802.field_8233);
        register("syvevel:redstone_lamp", Tier.MEDIUM, "\u83b7\u5f97\u7ea2\u77f3\u706f", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8230) >= 1, class_1802.field_8230);
        register("syvevel:beetroot_soup", Tier.MEDIUM, "\u559d\u751c\u83dc\u6c64", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.ateFood("beetroot_soup"), class_1802.field_8515);
        register("syvevel:gilded_blackstone", Tier.MEDIUM, "\u83b7\u5f97\u9576\u91d1\u9ed1\u77f3", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_23847) >= 1, class_1802.field_23847);
        register("syvevel:redstone_comparator", Tier.MEDIUM, "\u83b7\u5f97\u7ea2\u77f3\u6bd4\u8f83\u5668",
                IconMode.SINGLE, 0, p -> netObtained(live(p), class_1802.field_8857) >= 1, class_1802.field_8857);
        register("syvevel:nether_wart_4", Tier.MEDIUM, "\u83b7\u5f974\u4e2a\u4e0b\u754c\u75a3", IconMode.SINGLE, 4,
                p -> netObtained(live(p), class_1802.field_8790) >= 4, class_1802.field_8790);
        register("syvevel:fire_charge_and_flint", Tier.MEDIUM,
                "\u540c\u65f6\u83b7\u5f97\u70c8\u7130\u5f39\u548c\u6253\u706b\u77f3", IconMode.CYCLE, 0,
                p -> netObtained(live(p), class_1802.field_8814) >= 1
                && netObtained(live(p), class_1802.field_8884) >= 1, class_1802.field_8814, class_1802.field_8884);
        register("syvevel:glistering_melon", Tier.MEDIUM, "\u83b7\u5f97\u95ea\u70c1\u7684\u897f\u74dc\u7247",
                IconMode.SINGLE, 0, p -> netObtained(live(p), class_1802.field_8597) >= 1, class_1802.field_8597);
        register("syvevel:glowing_effect", Tier.MEDIUM, "\u83b7\u5f97\u5149\u7075\u6548\u679c", IconMode.EFFECT, 0,
                p -> p.method_6059(class_1294.field_5912), class_1802.field_8236);
        register("syvevel:granite_diorite_andesite", Tier.MEDIUM,
                "\u540c\u65f6\u83b7\u5f97\u82b1\u5c97\u5ca9\u3001\u95ea\u957f\u5ca9\u548c\u5b89\u5c71\u5ca9",
                IconMode.CYCLE, 3,
                p -> countDistinctObtained(live(p), class_1802.field_20394, class_1802.field_20401,
                class_1802.field_20407) >= 3, class_1802.field_20394, class_1802.field_20401, class_1802.field_20407);
        register("syvevel:death_piglin", Tier.MEDIUM, "\u88ab\u732a\u7075\u6740\u6b7b", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeDeathCause("piglin"), class_1802.field_8695);
        register("syvevel:three_torches", Tier.MEDIUM, "\u83b7\u5f97\u4e09\u79cd\u4e0d\u540c\u7684\u706b\u628a",
                IconMode.CYCLE, 3,
                p -> countDistinctObtained(live(p), class_1802.field_8810, class_1802.field_8530,
                class_1802.field_22001) >= 3, class_1802.field_8810, class_1802.field_8530, class_1802.field_22001);
        register("syvevel:two_campfires", Tier.MEDIUM, "\u83b7\u5f97\u4e24\u79cd\u4e0d\u540c\u7684\u8425\u706b",
                IconMode.CYCLE, 2,
                p -> countDistinctObtained(live(p), class_1802.field_17346, class_1802.field_23842) >= 2,
                class_1802.field_17346, class_1802.field_23842);
        register("syvevel:death_magma_block", Tier.MEDIUM, "\u88ab\u5ca9\u6d46\u5757\u70e7\u6b7b", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeDeathCause("magma_block"), class_1802.field_8354);
        register("syvevel:use_empty_map", Tier.MEDIUM, "\u4f7f\u7528\u4e00\u6b21\u7a7a\u5730\u56fe", IconMode.SINGLE,
                0, p -> used(live(p), class_1802.field_8895) >= 1, class_1802.field_8895);
        register("syvevel:death_wolf", Tier.HARD, "\u88ab\u72fc\u54ac\u6b7b", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeDeathCause("wolf"), class_1802.field_8606);
        register("syvevel:death_sweet_berry", Tier.HARD, "\u88ab\u751c\u6d46\u679c\u4e1b\u523a\u6b7b", IconMode.DEATH,
                0, p -> CustomTaskTracker.consumeDeathCause("sweet_berry"), class_1802.field_16998);
        // Three of seven inline items; icons show three.
        register("syvevel:three_chiseled", Tier.HARD,
                "\u83b7\u5f97\u4e09\u79cd\u4e0d\u540c\u7684\u933e\u5236\u65b9\u5757", IconMode.CYCLE, 3,
                p -> countDistinctObtained(live(p), class_1802.field_8552, class_1802.field_8525,
                class_1802.field_23829, class_1802.field_8084, class_1802.field_8822, class_1802.field_23836,
                class_1802.field_8148) >= 3, class_1802.field_8552, class_1802.field_8525, class_1802.field_8084);
        register("syvevel:eat_cake_slice", Tier.HARD, "\u5403\u6389\u4e00\u7247\u86cb\u7cd5", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_15369) >= 1, class_1802.field_17534);
        // Raw custom stat against 10000, with count 0.
        register("syvevel:pig_100m", Tier.HARD, "\u9a91\u732a\u79fb\u52a8100\u7c73", IconMode.SINGLE, 0,
                p -> custom(live(p), class_3468.field_15387) >= 10000, class_1802.field_8184);
        register("syvevel:observer_dispenser_dropper", Tier.HARD,
                "\u540c\u65f6\u83b7\u5f97\u4fa6\u6d4b\u5668\u3001\u53d1\u5c04\u5668\u548c\u6295\u63b7\u5668",
                IconMode.CYCLE, 3,
                p -> countDistinctObtained(live(p), class_1802.field_8537, class_1802.field_8357, class_1802.field_8878)
                >= 3, class_1802.field_8537, class_1802.field_8357, class_1802.field_8878);
        register("syvevel:cobweb", Tier.HARD, "\u83b7\u5f97\u8718\u86db\u7f51", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8786) >= 1, class_1802.field_8786);
        register("syvevel:sponge", Tier.HARD, "\u83b7\u5f97\u6d77\u7ef5", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8535) >= 1, class_1802.field_8535);
        register("syvevel:kill_zoglin", Tier.HARD, "\u6740\u6b7b\u50f5\u5c38\u75a3\u732a\u517d", IconMode.KILL, 0,
                p -> killedEither(p, "zoglin", class_1299.field_23696), class_1802.field_8511);
        register("syvevel:dragon_head", Tier.HARD, "\u83b7\u5f97\u9f99\u9996", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8712) >= 1, class_1802.field_8712);
        register("syvevel:any_prismarine", Tier.HARD, "\u83b7\u5f97\u4efb\u610f\u4e00\u79cd\u6d77\u6676\u65b9\u5757",
                IconMode.CYCLE, 1,
                p -> countDistinctObtained(live(p), class_1802.field_20404, class_1802.field_20405,
                class_1802.field_20406) >= 1, class_1802.field_20404, class_1802.field_20405, class_1802.field_20406);

        // ===== 验证批次登记 =====
        for (String vid : new String[] {
                "syvevel:death_lava",
                "syvevel:aviate_10km",
                "syvevel:meta_full_line",
                "syvevel:meta_diagonal",
            }) {
            // Only ids already registered at this point can enter VERIFY_IDS; the four listed are
            // all registered above, and tasks registered after this loop could not be added here.
            if (REGISTRY.containsKey(vid)) VERIFY_IDS.add(vid);
            else SyveVelClient.LOGGER.warn("[\u9a8c\u8bc1\u6279\u6b21] id \u672a\u6ce8\u518c\uff08\u5199\u9519\u4e86\uff1f\uff09\uff1a{}", vid);
        }
        // Logs how many ids were accepted into VERIFY_IDS.
        SyveVelClient.LOGGER.info("[\u9a8c\u8bc1\u6279\u6b21] \u5df2\u767b\u8bb0 {} \u6761\u5f85\u9a8c\u8bc1\u4efb\u52a1\uff08\u968f\u673a\u6a21\u5f0f\u4e0b\u4f18\u5148\u94fa\u4e0a\u5361\u677f\uff09",
                VERIFY_IDS.size());

        // Registrations after the verify loop still enter REGISTRY and follow the earlier ones in
        // all().
        register("syvevel:kill_cave_spider", Tier.HARD, "\u51fb\u6740\u6d1e\u7a74\u8718\u86db", IconMode.KILL, 0,
                p -> killedEither(p, "cave_spider", class_1299.field_6084), class_1802.field_8680);
        register("syvevel:kill_stray", Tier.HARD, "\u51fb\u6740\u6d41\u6d6a\u8005", IconMode.KILL, 0,
                p -> killedEither(p, "stray", class_1299.field_6098), class_1802.field_8107);
        register("syvevel:kill_zombie_villager", Tier.HARD, "\u51fb\u6740\u50f5\u5c38\u6751\u6c11", IconMode.KILL, 0,
                p -> killedEither(p, "zombie_villager", class_1299.field_6054), class_1802.field_8687);
        register("syvevel:tnt_32", Tier.HARD, "\u83b7\u5f9732\u4e2aTNT", IconMode.SINGLE, 32,
                p -> netObtained(live(p), class_1802.field_8626) >= 32, class_1802.field_8626);
        register("syvevel:killed_by_anvil", Tier.HARD, "\u88ab\u94c1\u7827\u7838\u6b7b", IconMode.DEATH, 0,
                p -> CustomTaskTracker.consumeAnvilDeath(), class_1802.field_8782);
        register("syvevel:drink_honey", Tier.HARD, "\u559d\u8702\u871c", IconMode.SINGLE, 0,
                p -> CustomTaskTracker.ateFood("honey_bottle"), class_1802.field_20417);
        // Needs seven of the fifteen JOB_BLOCKS; the icon list shows eight of them.
        register("syvevel:seven_job_blocks", Tier.HARD,
                "\u83b7\u5f977\u79cd\u4e0d\u540c\u7684\u5de5\u4f5c\u65b9\u5757", IconMode.CYCLE, 7,
                p -> countDistinctObtained(live(p), JOB_BLOCKS) >= 7, class_1802.field_8465, class_1802.field_8732,
                class_1802.field_16312, class_1802.field_8772, class_1802.field_16311, class_1802.field_16305,
                class_1802.field_16310, class_1802.field_16308);
        register("syvevel:bottle_o_enchanting", Tier.HARD, "\u83b7\u5f97\u9644\u9b54\u4e4b\u74f6", IconMode.SINGLE, 0,
                p -> netObtained(live(p), class_1802.field_8287) >= 1, class_1802.field_8287);
        register("syvevel:enchanted_golden_apple", Tier.HARD, "\u83b7\u5f97\u9644\u9b54\u91d1\u82f9\u679c",
                IconMode.SINGLE, 0, p -> netObtained(live(p), class_1802.field_8367) >= 1, class_1802.field_8367);
        register("syvevel:breed_fox", Tier.HARD, "\u7e41\u6b96\u72d0\u72f8", IconMode.BREED, 0,
                p -> CustomTaskTracker.bred("fox"), class_1802.field_16998);
        register("syvevel:lapis_32", Tier.HARD, "\u83b7\u5f9732\u4e2a\u9752\u91d1\u77f3", IconMode.SINGLE, 32,
                p -> netObtained(live(p), class_1802.field_8759) >= 32, class_1802.field_8759);
        register("syvevel:diamond_armor", Tier.HARD,
                "\u83b7\u5f97\u5168\u5957\u94bb\u77f3\u88c5\u5907\uff08\u5934\u76d4/\u80f8\u7532/\u62a4\u817f/\u9774\u5b50\uff09",
                IconMode.CYCLE, 0, p -> hasAllEither(p, DIAMOND_ARMOR), class_1802.field_8805, class_1802.field_8058,
                class_1802.field_8348, class_1802.field_8285);

        // 「击杀七种不同的怪物」统计的怪物种类，与 KILL_TYPES 一一对应
        KILL_SPECIES = new String[]{
                "blaze", "cave_spider", "creeper", "drowned", "elder_guardian",
                "enderman", "endermite", "evoker", "ghast", "guardian", "hoglin",
                "husk", "magma_cube", "phantom", "piglin", "pillager", "ravager",
                "shulker", "silverfish", "skeleton", "slime", "spider", "stray",
                "vex", "vindicator", "witch", "wither_skeleton", "zombie",
                "zombie_villager", "zombified_piglin"
        };
        // Must stay the same length and order as KILL_SPECIES: countKilledSpecies pairs them by
        // index and stops at the shorter array, so an entry added to only one array is ignored.
        KILL_TYPES = new class_1299<?>[]{
                class_1299.field_6099, class_1299.field_6084, class_1299.field_6046,
                class_1299.field_6123, class_1299.field_6086, class_1299.field_6091, class_1299.field_6128,
                class_1299.field_6090, class_1299.field_6107, class_1299.field_6118, class_1299.field_21973,
                class_1299.field_6071, class_1299.field_6102, class_1299.field_6078, class_1299.field_22281,
                class_1299.field_6105, class_1299.field_6134, class_1299.field_6109, class_1299.field_6125,
                class_1299.field_6137, class_1299.field_6069, class_1299.field_6079, class_1299.field_6098,
                class_1299.field_6059, class_1299.field_6117, class_1299.field_6145, class_1299.field_6076,
                class_1299.field_6051, class_1299.field_6054, class_1299.field_6050
        };

        // A value without a colon is an entity name, which texture() expands under
        // syvevel:textures/task/. A value containing a colon past position 0 is used as a full
        // resource id.
        TEXTURES = new LinkedHashMap<>();
        // Tasks without an entry here get null from texture().
        TEXTURES.put("syvevel:kill_husk", "husk");
        TEXTURES.put("syvevel:kill_slime", "slime");
        TEXTURES.put("syvevel:breed_horse", "horse");
        TEXTURES.put("syvevel:breed_donkey", "donkey");
        TEXTURES.put("syvevel:breed_mule", "mule");
        TEXTURES.put("syvevel:breed_llama", "llama");
        TEXTURES.put("syvevel:breed_turtle", "turtle");
        TEXTURES.put("syvevel:breed_hoglin", "hoglin");
        TEXTURES.put("syvevel:tame_five_cats", "cat");
        TEXTURES.put("syvevel:kill_zombified_piglin", "zombified_piglin");
        TEXTURES.put("syvevel:kill_cave_spider", "cave_spider");
        TEXTURES.put("syvevel:kill_stray", "stray");
        TEXTURES.put("syvevel:kill_zombie_villager", "zombie_villager");
        TEXTURES.put("syvevel:breed_strider", "strider");
        TEXTURES.put("syvevel:breed_fox", "fox");
        TEXTURES.put("syvevel:tame_cat", "cat");
        // Contains a colon after position 0, so texture() uses it as a full id; textureSize()
        // gives this id 72×68 instead of 16×16.
        TEXTURES.put("syvevel:break_tool", "syvevel:textures/task/broken_tool.png");
        TEXTURES.put("syvevel:drown", "minecraft:textures/mob_effect/water_breathing.png");
        TEXTURES.put("syvevel:poison", "minecraft:textures/mob_effect/poison.png");
        TEXTURES.put("syvevel:night_vision", "minecraft:textures/mob_effect/night_vision.png");
        TEXTURES.put("syvevel:strength_potion", "minecraft:textures/mob_effect/strength.png");
        TEXTURES.put("syvevel:breed_cow", "cow");
        TEXTURES.put("syvevel:breed_chicken", "chicken");
        TEXTURES.put("syvevel:breed_sheep", "sheep");
        TEXTURES.put("syvevel:breed_pig", "pig");
        TEXTURES.put("syvevel:breed_rabbit", "rabbit");
        TEXTURES.put("syvevel:breed_wolf", "wolf");
        TEXTURES.put("syvevel:kill_silverfish", "silverfish");
        TEXTURES.put("syvevel:kill_witch", "witch");
        TEXTURES.put("syvevel:kill_enderman", "enderman");
        TEXTURES.put("syvevel:crossbow_firework", "minecraft:textures/item/crossbow_firework.png");
        TEXTURES.put("syvevel:meta_full_line", "syvevel:textures/task/meta_full_line.png");
        TEXTURES.put("syvevel:meta_diagonal", "syvevel:textures/task/meta_diagonal.png");
        TEXTURES.put("syvevel:meta_corners", "syvevel:textures/task/meta_corners.png");
        // Several ids may map to one bare name, as death_wolf and breed_wolf do, and tame_cat and
        // tame_five_cats.
        TEXTURES.put("syvevel:death_wolf", "wolf");
        TEXTURES.put("syvevel:death_piglin", "piglin");
        TEXTURES.put("syvevel:kill_zoglin", "zoglin");
        TEXTURES.put("syvevel:dolphins_grace", "minecraft:textures/mob_effect/dolphins_grace.png");
        TEXTURES.put("syvevel:glowing_effect", "minecraft:textures/mob_effect/glowing.png");

        // Keyed by the Chinese title, not the id, so tasks with identical titles share one English
        // title, and a changed title loses its translation until this key changes too.
        EN_TITLES = new HashMap<>();
        EN_TITLES.put("\u83b7\u5f97\u5168\u5957\u6728\u5236\u5de5\u5177\uff08\u5251/\u65a7/\u94f2/\u9504/\u9550\uff09",
                "Obtain a full set of wooden tools (sword/axe/shovel/hoe/pickaxe)");
        EN_TITLES.put("\u635f\u574f\u4efb\u610f\u4e00\u4e2a\u5de5\u5177", "Break any tool");
        EN_TITLES.put("\u83b7\u5f97\u84dd\u82b1\u7f8e\u8033\u8349", "Obtain an azure bluet");
        EN_TITLES.put("\u83b7\u5f97\u6728\u6876", "Obtain a barrel");
        EN_TITLES.put("\u83b7\u5f97\u70df\u718f\u7089", "Obtain a smoker");
        EN_TITLES.put("\u51fb\u6740\u5c38\u58f3", "Kill a husk");
        EN_TITLES.put("\u51fb\u6740\u53f2\u83b1\u59c6", "Kill a slime");
        EN_TITLES.put("\u83b7\u5f97\u5168\u5957\u94c1\u5236\u5de5\u5177\uff08\u5251/\u65a7/\u94f2/\u9504/\u9550\uff09",
                "Obtain a full set of iron tools (sword/axe/shovel/hoe/pickaxe)");
        EN_TITLES.put("\u5403\u4e94\u79cd\u4e0d\u540c\u7684\u98df\u7269", "Eat 5 different foods");
        EN_TITLES.put("\u83b7\u5f97\u4e00\u4e2a\u6f5c\u5f71\u76d2", "Obtain a shulker box");
        EN_TITLES.put("\u7e41\u6b96\u4e09\u79cd\u4e0d\u540c\u7684\u52a8\u7269", "Breed 3 different animals");
        EN_TITLES.put("\u83b7\u5f97\u6cb3\u8c5a\u9c7c\u6876", "Obtain a bucket of pufferfish");
        EN_TITLES.put("\u83b7\u5f97\u76d4\u7532\u67b6", "Obtain an armor stand");
        EN_TITLES.put("\u83b7\u5f97\u53d1\u9175\u86db\u773c", "Obtain a fermented spider eye");
        EN_TITLES.put("\u83b7\u5f97\u5154\u5b50\u811a", "Obtain a rabbit's foot");
        EN_TITLES.put("\u83b7\u5f97\u7269\u54c1\u5c55\u793a\u6846", "Obtain an item frame");
        EN_TITLES.put("\u83b7\u5f9732\u4e2a\u5149\u7075\u7bad", "Obtain 32 spectral arrows");
        EN_TITLES.put("\u540c\u65f6\u62e5\u67093\u79cd\u4e0d\u540c\u7684\u72b6\u6001\u6548\u679c",
                "Have 3 different status effects at once");
        EN_TITLES.put("\u73a9\u5bb6\u6df9\u6b7b", "Drown to death");
        EN_TITLES.put("\u83b7\u5f97\u7206\u88c2\u7d2b\u9882\u679c", "Obtain a popped chorus fruit");
        EN_TITLES.put("\u7e41\u6b96\u9a6c", "Breed horses");
        EN_TITLES.put("\u7e41\u6b96\u6d77\u9f9f", "Breed turtles");
        EN_TITLES.put("\u7e41\u6b96\u75a3\u732a\u517d", "Breed hoglins");
        EN_TITLES.put("\u7e41\u6b96\u7f8a\u9a7c", "Breed llamas");
        EN_TITLES.put("\u83b7\u5f97\u56db\u79cd\u4e0d\u540c\u7684\u9c7c\u6876", "Obtain 4 different buckets of fish");
        EN_TITLES.put("\u83b7\u5f97\u6d77\u6d0b\u4e4b\u5fc3", "Obtain a heart of the sea");
        EN_TITLES.put("\u83b7\u5f97\u672b\u5f71\u6c34\u6676", "Obtain an end crystal");
        EN_TITLES.put("\u9798\u7fc5\u98de\u884c10KM", "Fly 10 km with an elytra");
        EN_TITLES.put("\u83b7\u5f9732\u4e2a\u91d1\u5757", "Obtain 32 blocks of gold");
        EN_TITLES.put("\u83b7\u5f9715\u4e2a\u4e66\u67b6", "Obtain 15 bookshelves");
        EN_TITLES.put("\u7e41\u6b96\u9a74", "Breed donkeys");
        EN_TITLES.put("\u7e41\u6b96\u9aa1\u5b50", "Breed mules");
        EN_TITLES.put("\u9a6f\u670d\u4e94\u79cd\u4e0d\u540c\u7684\u732b", "Tame 5 different cats");
        EN_TITLES.put("\u83b7\u5f97\u5168\u5957\u77f3\u5236\u5de5\u5177\uff08\u5251/\u65a7/\u94f2/\u9504/\u9550\uff09",
                "Obtain a full set of stone tools (sword/axe/shovel/hoe/pickaxe)");
        EN_TITLES.put("\u9a6f\u670d\u4efb\u610f\u4e00\u53ea\u732b", "Tame a cat");
        EN_TITLES.put("\u83b7\u5f97\u6c34\u74f6", "Obtain a water bottle");
        EN_TITLES.put("\u5403\u751c\u6d46\u679c", "Eat sweet berries");
        EN_TITLES.put("\u5403\u66f2\u5947", "Eat a cookie");
        EN_TITLES.put("\u5403\u6bd2\u9a6c\u94c3\u85af", "Eat a poisonous potato");
        EN_TITLES.put("\u5403\u91d1\u82f9\u679c", "Eat a golden apple");
        EN_TITLES.put("\u5403\u5154\u8089\u7172", "Eat rabbit stew");
        EN_TITLES.put("\u7e41\u6b96\u70bd\u8db3\u517d", "Breed striders");
        EN_TITLES.put("\u7528\u725b\u5976\u6e05\u9664\u8eab\u4e0a\u7684\u72b6\u6001\u6548\u679c",
                "Clear a status effect with milk");
        EN_TITLES.put("\u51fb\u6740\u50f5\u5c38\u732a\u7075", "Kill a zombified piglin");
        EN_TITLES.put("\u83b7\u5f97\u4efb\u610f3\u79cd\u4e0d\u540c\u9a6c\u94e0\uff08\u76ae\u9769/\u94c1/\u91d1/\u94bb\u77f3\uff09",
                "Obtain 3 different horse armors (leather/iron/gold/diamond)");
        EN_TITLES.put("\u83b7\u5f97\u5168\u5957\u91d1\u88c5\u5907", "Obtain a full set of golden armor");
        EN_TITLES.put("\u83b7\u5f97\u4e00\u4e2a\u672b\u5f71\u7bb1", "Obtain an ender chest");
        EN_TITLES.put("\u83b7\u5f97\u529b\u91cf\u6548\u679c", "Get the Strength effect");
        EN_TITLES.put("\u7ecf\u9a8c\u8fbe\u523010\u7ea7", "Reach 10 XP levels");
        EN_TITLES.put("\u7e41\u6b96\u725b", "Breed cows");
        EN_TITLES.put("\u7e41\u6b96\u9e21", "Breed chickens");
        EN_TITLES.put("\u7e41\u6b96\u7f8a", "Breed sheep");
        EN_TITLES.put("\u7e41\u6b96\u732a", "Breed pigs");
        EN_TITLES.put("\u83b7\u5f97\u751c\u83dc\u79cd\u5b50", "Obtain beetroot seeds");
        EN_TITLES.put("\u83b7\u5f97\u897f\u74dc\u79cd\u5b50", "Obtain melon seeds");
        EN_TITLES.put("\u83b7\u5f97\u5168\u5957\u76ae\u9769\u5957\u88c5\uff08\u5934\u76d4/\u80f8\u7532/\u62a4\u817f/\u9774\u5b50\uff09",
                "Obtain a full set of leather armor (helmet/chestplate/leggings/boots)");
        EN_TITLES.put("\u83b7\u5f97\u4e2d\u6bd2\u6548\u679c", "Get the Poison effect");
        EN_TITLES.put("\u83b7\u5f97\u591c\u89c6\u836f\u6c34", "Obtain a potion of Night Vision");
        EN_TITLES.put("\u540c\u65f6\u83b7\u5f97\u56db\u79cd\u4e0d\u540c\u7684\u8611\u83c7",
                "Have 4 different mushrooms at once");
        EN_TITLES.put("\u540c\u65f6\u83b7\u5f97\u4e09\u79cd\u7194\u7089\uff08\u7194\u7089/\u9ad8\u7089/\u70df\u718f\u7089\uff09",
                "Have 3 kinds of furnaces (furnace/blast furnace/smoker) at once");
        EN_TITLES.put("\u83b7\u5f97\u4e09\u4e2a\u96d5\u523b\u7684\u5357\u74dc\u5934", "Obtain 3 carved pumpkins");
        EN_TITLES.put("\u51fb\u6740\u8839\u866b", "Kill a silverfish");
        EN_TITLES.put("\u51fb\u6740\u5973\u5deb", "Kill a witch");
        EN_TITLES.put("\u51fb\u6740\u672b\u5f71\u4eba", "Kill an enderman");
        EN_TITLES.put("\u83b7\u5f97\u7ea2\u77f3\u4e2d\u7ee7\u5668", "Obtain a redstone repeater");
        EN_TITLES.put("\u7e41\u6b96\u5154\u5b50", "Breed rabbits");
        EN_TITLES.put("\u7e41\u6b96\u72fc", "Breed wolves");
        EN_TITLES.put("\u83b7\u5f97\u5e72\u6d77\u5e26\u5757", "Obtain a dried kelp block");
        EN_TITLES.put("\u83b7\u5f9764\u4e2a\u73bb\u7483", "Obtain 64 glass");
        EN_TITLES.put("\u83b7\u5f97\u65f6\u949f", "Obtain a clock");
        EN_TITLES.put("\u83b7\u5f97\u6d3b\u585e", "Obtain a piston");
        EN_TITLES.put("\u83b7\u5f97\u63a2\u6d4b\u94c1\u8f68", "Obtain a detector rail");
        EN_TITLES.put("\u7ecf\u9a8c\u8fbe\u523060\u7ea7", "Reach 60 XP levels");
        EN_TITLES.put("\u83b7\u5f97\u9e66\u9e49\u87ba\u58f3", "Obtain a nautilus shell");
        EN_TITLES.put("\u83b7\u5f97\u5168\u5957\u94bb\u77f3\u5de5\u5177\uff08\u5251/\u65a7/\u94f2/\u9504/\u9550\uff09",
                "Obtain a full set of diamond tools (sword/axe/shovel/hoe/pickaxe)");
        EN_TITLES.put("\u5750\u8239\u79fb\u52a81KM", "Travel 1 km by boat");
        EN_TITLES.put("\u5750\u5728\u77ff\u8f66\u4e0a", "Ride a minecart");
        EN_TITLES.put("\u7528\u70bc\u836f\u9505\u6d17\u6da4\u4e00\u4ef6\u7269\u54c1", "Wash an item in a cauldron");
        EN_TITLES.put("\u4f7f\u7528\u97f3\u7b26\u76d2\u8c03\u97f3", "Tune a note block");
        EN_TITLES.put("\u51fb\u6740\u4e03\u79cd\u4e0d\u540c\u7684\u602a\u7269", "Kill 7 different mobs");
        EN_TITLES.put("\u7e41\u6b967\u79cd\u4e0d\u540c\u7684\u52a8\u7269", "Breed 7 different animals");
        EN_TITLES.put("\u88ab\u4ed9\u4eba\u638c\u6233\u6b7b", "Die to a cactus");
        EN_TITLES.put("\u88ab\u6eba\u5c38\u7528\u4e09\u53c9\u621f\u523a\u7a7f", "Be killed by a drowned's trident");
        EN_TITLES.put("\u83b7\u5f9710\u4e2a\u539f\u7248\u6210\u5c31", "Earn 10 vanilla advancements");
        EN_TITLES.put("\u83b7\u5f9720\u4e2a\u539f\u7248\u6210\u5c31", "Earn 20 vanilla advancements");
        EN_TITLES.put("\u83b7\u5f9730\u4e2a\u539f\u7248\u6210\u5c31", "Earn 30 vanilla advancements");
        EN_TITLES.put("\u5408\u621040\u79cd\u4e0d\u540c\u7684\u7269\u54c1", "Craft 40 different items");
        EN_TITLES.put("\u7528\u62f4\u7ef3\u540c\u65f6\u62f4\u4f4f4\u53ea\u52a8\u7269", "Leash 4 animals at once");
        EN_TITLES.put("\u8425\u706b\u4e0a\u653e\u7f6e\u56db\u79cd\u4e0d\u540c\u7684\u98df\u7269",
                "Place 4 different foods on a campfire");
        EN_TITLES.put("\u7528\u5f29\u5c04\u51fa\u70df\u82b1", "Shoot a firework from a crossbow");
        EN_TITLES.put("\u51fb\u6740\u6d1e\u7a74\u8718\u86db", "Kill a cave spider");
        EN_TITLES.put("\u51fb\u6740\u6d41\u6d6a\u8005", "Kill a stray");
        EN_TITLES.put("\u51fb\u6740\u50f5\u5c38\u6751\u6c11", "Kill a zombie villager");
        EN_TITLES.put("\u83b7\u5f9732\u4e2aTNT", "Obtain 32 TNT");
        EN_TITLES.put("\u88ab\u94c1\u7827\u7838\u6b7b", "Die to a falling anvil");
        EN_TITLES.put("\u559d\u8702\u871c", "Drink honey");
        EN_TITLES.put("\u83b7\u5f977\u79cd\u4e0d\u540c\u7684\u5de5\u4f5c\u65b9\u5757",
                "Obtain 7 different workstations");
        EN_TITLES.put("\u83b7\u5f97\u9644\u9b54\u4e4b\u74f6", "Obtain a bottle o' enchanting");
        EN_TITLES.put("\u83b7\u5f97\u9644\u9b54\u91d1\u82f9\u679c", "Obtain an enchanted golden apple");
        EN_TITLES.put("\u7e41\u6b96\u72d0\u72f8", "Breed foxes");
        EN_TITLES.put("\u83b7\u5f9732\u4e2a\u9752\u91d1\u77f3", "Obtain 32 lapis lazuli");
        EN_TITLES.put("\u83b7\u5f97\u5168\u5957\u94bb\u77f3\u88c5\u5907\uff08\u5934\u76d4/\u80f8\u7532/\u62a4\u817f/\u9774\u5b50\uff09",
                "Obtain a full set of diamond armor (helmet/chestplate/leggings/boots)");

        // 英文表里找不到对应任务标题的键（多半是中文标题改过）
        for (String zh : EN_TITLES.keySet()) {
            // Checks each English-table key against every registered title and logs keys that
            // match none; it only warns and removes nothing.
            boolean found = false;
            for (CustomTask t : REGISTRY.values()) {
                if (zh.equals(t.title)) { found = true; break; }
            }
            if (!found) {
                SyveVelClient.LOGGER.warn("[\u672c\u5730\u5316] \u81ea\u5b9a\u4e49\u4efb\u52a1\u82f1\u6587\u8868\u7684\u952e\u5728\u767b\u8bb0\u8868\u4e2d\u627e\u4e0d\u5230\uff08\u4e2d\u6587\u6807\u9898\u88ab\u6539\u8fc7\uff1f\uff09\uff1a{}",
                        zh);
            }
        }
    }

    /**
     * Same as register but also records the id in NEW_IDS.
     */
    private static void registerNew(String id, Tier tier, String title, IconMode iconMode, int count,
                                    Predicate<class_746> check, class_1935... icons) {
        register(id, tier, title, iconMode, count, check, icons);
        NEW_IDS.add(id);
    }

    /**
     * Chains to registerNew, so a latest id is in both NEW_IDS and LATEST_IDS.
     */
    private static void registerLatest(String id, Tier tier, String title, IconMode iconMode, int count,
                                       Predicate<class_746> check, class_1935... icons) {
        registerNew(id, tier, title, iconMode, count, check, icons);
        LATEST_IDS.add(id);
    }

    /** 新增任务清单：最新一版在前，其余新增居后。 */
    public static List<CustomTask> newOnes() {
        // Two passes: LATEST_IDS first, then NEW_IDS minus those already listed, so no task
        // appears twice; ids with no registry entry are skipped.
        List<CustomTask> out = new ArrayList<>();
        for (String id : LATEST_IDS) { CustomTask t = REGISTRY.get(id); if (t != null) out.add(t); }
        for (String id : NEW_IDS) { if (!LATEST_IDS.contains(id)) { CustomTask t = REGISTRY.get(id); if (t != null) out.add(t); } }
        return out;
    }

    /** 用过（吃过）的不同食物种类数。 */
    private static int countDistinctUsed(class_3469 stats) {
        // Counts FOODS entries with a used stat of at least 1.
        int n = 0;
        for (class_1935 food : FOODS) if (used(stats, food.method_8389()) >= 1) n++;
        return n;
    }

    private static boolean isDrowned(class_746 player) {
        return CustomTaskTracker.consumeDrownDeath();
    }

    /** 击杀过的不同怪物种类数。 */
    private static int countKilledSpecies(class_746 player) {
        int n = 0;
        // Bound by both array lengths; a species counts once however many times it was killed.
        for (int i = 0; i < KILL_SPECIES.length && i < KILL_TYPES.length; i++) {
            if (killedEither(player, KILL_SPECIES[i], KILL_TYPES[i])) n++;
        }
        return n;
    }

    // ==================== 进度显示 ====================

    private static void progress(String id, String format, int target, Function<class_746, Integer> value) {
        // Three parallel maps keyed by id; a second call for the same id overwrites all three
        // entries.
        PROGRESS_FORMAT.put(id, format);
        PROGRESS_TARGET.put(id, target);
        PROGRESS_VALUE.put(id, value);
    }

    /**
     * Board ids report progress through isMeta even without an entry in PROGRESS_VALUE.
     */
    public boolean hasProgress() {
        return isMeta(id) || PROGRESS_VALUE.containsKey(id);
    }

    /**
     * Same lookup as isCompleted: an empty Optional or a match without a board gives null.
     */
    private static BingoBoard currentBoard() {
        return MatchManager.getCurrent().map(BingoMatch::getBoard).orElse(null);
    }

    /** 当前进度（-1 不显示）。盘面任务按最佳一条线算，普通任务查 PROGRESS_VALUE 登记。 */
    public int progress(class_746 player) {
        // Board tasks return 0 without a board rather than −1.
        if (boardCheck != null) { BingoBoard b = currentBoard(); return b == null ? 0 : boardProgress(b); }
        Function<class_746, Integer> fn = PROGRESS_VALUE.get(id);
        // −1 means nothing to show: no registered function or no player.
        if (fn == null || player == null) return -1;
        // A null result or any Exception thrown by the function also maps to −1.
        try { Integer v = fn.apply(player); return v == null ? -1 : v; } catch (Exception e) { return -1; }
    }

    /** 进度目标数（与 progress 配套）。盘面任务为边长 N（四角固定 4）。 */
    public int progressTarget() {
        // Board targets come from the board, or 0 without one; ordinary tasks fall back to 0 when
        // no target is registered.
        if (boardCheck != null) { BingoBoard b = currentBoard(); return b == null ? 0 : boardProgressTarget(b); }
        Integer t = PROGRESS_TARGET.get(id); return t == null ? 0 : t;
    }

    /** 盘面任务当前进度：四角数已完成的角，对角线/整行整列取完成格最多的一条。 */
    private int boardProgress(BingoBoard b) {
        int n = b.getSide();
        long done = b.completedMask();
        // Corner progress counts finished corner bits directly; unlike boardCorners it does not
        // skip board-task cells, so such a corner counts only if its bit is set. Side 5 with cells
        // 0 and 24 done gives 2.
        if (META_CORNERS.equals(id)) {
            int c = 0; for (int i : new int[]{ 0, n - 1, n * (n - 1), n * n - 1 }) if ((done & (1L << i)) != 0) c++;
            return c;
        }
        // Diagonal progress is the better of the two diagonals.
        if (META_DIAGONAL.equals(id)) return Math.max(diagonalDone(b, done, true), diagonalDone(b, done, false));
        // Any other board id is scored as full line: the highest finished count over all rows and
        // columns, e.g. a row with 4 of 5 done gives 4.
        int best = 0;
        for (int r = 0; r < n; r++) best = Math.max(best, lineDoneCount(b, done, r * n, 1));
        for (int c = 0; c < n; c++) best = Math.max(best, lineDoneCount(b, done, c, n));
        return best;
    }

    private int boardProgressTarget(BingoBoard b) {
        // Corners target is fixed at 4; the other board tasks use the side.
        return META_CORNERS.equals(id) ? 4 : b.getSide();
    }

    /** 一条线上已完成的普通格数（盘面任务格不计）。 */
    private static int lineDoneCount(BingoBoard b, long done, int start, int step) {
        int n = b.getSide(), c = 0;
        // Same walk as boardLineDone, but counts finished ordinary cells instead of stopping at
        // the first gap.
        for (int i = 0; i < n; i++) { int idx = start + i * step; if (!isMetaCell(b, idx) && (done & (1L << idx)) != 0) c++; }
        return c;
    }

    /** 对角线上已完成的普通格数。 */
    private static int diagonalDone(BingoBoard b, long done, boolean main) {
        int n = b.getSide(), c = 0;
        for (int i = 0; i < n; i++) {
            // Main diagonal index i·n+i, anti-diagonal i·n+n−1−i, as in boardDiagonal.
            int idx = main ? (i * n + i) : (i * n + (n - 1 - i));
            if (!isMetaCell(b, idx) && (done & (1L << idx)) != 0) c++;
        }
        return c;
    }

    /**
     * Formats the current value and progressTarget() into the registered pattern; returns an empty
     * string when this id has no format.
     */
    public String progressText(int current) {
        String f = PROGRESS_FORMAT.get(id);
        int n = progressTarget();
        if (f == null) return "";
        return String.format(f, current, n);
    }

    /** 合成过的不同物品种类数（数到 40 即停）。 */
    private static int countCraftedKinds(class_3469 s) {
        // A null stats object gives 0.
        if (s == null) return 0;
        int n = 0;
        // Iterates every item in class_2378.field_11142 and counts those whose field_15370 stat is
        // at least 1.
        for (class_1792 i : class_2378.field_11142) {
            if (s.method_15025(class_3468.field_15370.method_14956(i)) < 1) continue;
            n++;
            // Stops at 40 so the scan can end early; the result is capped at 40 even when more
            // kinds were crafted.
            if (n >= 40) break;
        }
        return n;
    }

    /** 玩家 32 格内营火上正在烤的不同食物种类数（同一种算一次）。 */
    private static int countCampfireFoods(class_746 player) {
        // 0 without a player or world.
        if (player == null || player.field_6002 == null) return 0;
        Set<class_1792> seen = new HashSet<>();
        class_1937 w = player.field_6002;
        // 单人游戏时改读集成服务器的世界
        class_310 mc = class_310.method_1551();
        // When method_1576() is present, the world it returns for the player's current dimension
        // key replaces the client world; if that lookup yields null, the client world stays.
        if (mc != null && mc.method_1576() != null) {
            class_3218 sw = mc.method_1576().method_3847(player.field_6002.method_27983());
            if (sw != null) w = sw;
        }
        // The integrated server's thread changes its world's list while this runs, so an array copy is walked.
        for (class_2586 be : w.field_9231.toArray(new class_2586[0])) {
            // Only block entities of type class_3924 whose position is within 32 of the player's
            // position (method_19769) are inspected.
            if (!(be instanceof class_3924)) continue;
            if (!be.method_11016().method_19769(player.method_19538(), 32.0)) continue;
            for (class_1799 st : ((class_3924) be).method_17505()) {
                // Adds the item of each non-empty stack whose item passes method_19263(); the set
                // counts each item once, so two stacks of one food count as 1.
                if (st != null && !st.method_7960() && st.method_7909().method_19263()) seen.add(st.method_7909());
            }
        }
        return seen.size();
    }

    /** 玩家 32 格内被自己拴住的生物数。 */
    private static int countLeashedBy(class_746 player) {
        if (player == null || player.field_6002 == null) return 0;
        // Queries entities other than the player inside the player's box grown by 32 in every
        // direction, keeping class_1308 instances where method_5934() is true and method_5933() is
        // this player.
        List<class_1297> owned = player.field_6002.method_8333(player,
                player.method_5829().method_1014(32.0),
                e -> e instanceof class_1308
                        && ((class_1308) e).method_5934()
                        && ((class_1308) e).method_5933() == player);
        // A null list is treated as 0.
        return owned == null ? 0 : owned.size();
    }

    /** 单人游戏时取集成服务器上的玩家统计，否则用客户端统计。 */
    static class_3469 live(class_746 player) {
        // With a server from method_1576() and a player, the server's player list is searched by
        // method_5667(); that player's stats are returned when found.
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.method_1576() != null && player != null) {
            class_3222 sp = mc.method_1576().method_3760().method_14602(player.method_5667());
            if (sp != null) return sp.method_14248();
        }
        // Otherwise the client player's own stats, or null for a null player.
        return player == null ? null : player.method_3143();
    }

    // ==================== 贴图与显示 ====================

    /** 任务贴图；不含命名空间的按实体名取 syvevel:textures/task/&lt;名&gt;.png。资源不存在时返回 null。 */
    public class_2960 texture() {
        // Tasks without a TEXTURES entry return null.
        String path = TEXTURES.get(this.id);
        if (path == null) return null;
        // indexOf(':') > 0 means a leading colon is not treated as a namespace. Such a value is
        // expanded like a bare name. Example: "husk" becomes syvevel:textures/task/husk.png.
        class_2960 textureId = path.indexOf(':') > 0 ? new class_2960(path)
                : new class_2960("syvevel", "textures/task/" + path + ".png");
        // Returns null as well when resourceExists reports no such resource.
        return resourceExists(textureId) ? textureId : null;
    }

    private static boolean resourceExists(class_2960 id) {
        class_310 mc = class_310.method_1551();
        // Without a client or resource manager the answer is false.
        if (mc == null || mc.method_1478() == null) return false;
        // A lookup that throws is treated as missing.
        try {
            return mc.method_1478().method_14486(id) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public int[] textureSize() {
        // break_tool's texture uses 72 by 68; every other task uses 16 by 16.
        if ("syvevel:break_tool".equals(id)) return new int[]{72, 68};
        return new int[]{16, 16};
    }

    /** 图标轮播：每 30 tick 换下一个，仅一项时恒为 0。 */
    public int iconIndexAt(long gameTime) {
        // Zero or one icon gives index 0.
        if (icons.size() <= 1) return 0;
        // gameTime 95 with three icons gives 95 / 30 = 3, then 3 % 3 = 0.
        return (int)((gameTime / 30L) % icons.size());
    }

    /** 中英文文本选择。 */
    private static final class PCT {
        /**
         * Delegates to ClientTexts.t, passing both the Chinese and English text.
         */
        static String t(String zh, String en) { return ClientTexts.t(zh, en); }
    }

    /** 显示标题：中文环境用中文，否则查英文表，缺失时退回中文。 */
    public String displayTitle() {
        // A Chinese locale returns the stored title without a table lookup.
        if (ModI18n.isChinese()) return title;
        String en = EN_TITLES.get(title);
        // A missing English title logs a warning on every call and returns the Chinese title.
        if (en == null) {
            SyveVelClient.LOGGER.warn("[\u672c\u5730\u5316] \u81ea\u5b9a\u4e49\u4efb\u52a1 {}\uff08{}\uff09\u7f3a\u5c11\u82f1\u6587\u6807\u9898\uff0c\u6682\u663e\u793a\u4e2d\u6587",
                    id, title);
            return title;
        }
        return en;
    }

    /** 包装成进度对象，供卡板按进度统一处理。 */
    public class_161 toAdvancement() {
        // Builds display data from the first icon, or field_8037 when there are none, and from
        // displayTitle(), so the title follows the current language.
        class_185 display = new class_185(icons.isEmpty() ? class_1799.field_8037 : icons.get(0),
                new class_2585(displayTitle()), new class_2585(""), null, class_189.field_1254, true, false, false);
        // The advancement carries this task's id string, the form isMeta matches when
        // relocateForbiddenMetaCells reads method_688().toString().
        return new class_161(new class_2960(id), null, display,
                new class_170(0, new class_2960[0], new class_2960[0], null), Collections.emptyMap(), new String[0][0]);
    }
}
