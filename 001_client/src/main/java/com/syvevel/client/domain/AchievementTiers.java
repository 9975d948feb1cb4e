/*
 * Parses a text table that sorts achievements into EASY, MEDIUM or HARD, or excludes them, and
 * then answers lookups for class_161 advancements. The table comes either from a bundled classpath
 * resource via load() or from server text via overrideFromServer. Each line is normalised into
 * keys held in static maps. A lookup builds several candidate keys per advancement (id, shown
 * title, zh_cn and en_us vanilla names, translation key) and the first key that hits decides. Hits
 * and default fallbacks are recorded so that logUnmatched and logCoverage can report gaps in the
 * table.
 */
package com.syvevel.client.domain;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.config.ModI18n;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_161;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;

/**
 * 成就难度分级表。
 * <p>
 * 来源：资源文件 {@code /assets/syvevel/achievement_tiers.txt}（也可由服务端下发覆盖）。
 * 每行两种格式之一：「标签：名1，名2」（标签含 简单/中等/困难/删除 等），
 * 或「成就=难度」，难度为 easy / medium / hard（也可写 delete / remove / exclude / 删除 / 排除 / x / - 把该成就剔除）；
 * 以 # 开头的为注释。改表不用动 Java。
 * <p>
 * 匹配方式：每条成就在「注册 id」「显示名」（zh_cn / en_us / 原文）与翻译键上都生成键，任一命中即取其档位。
 * 表中未列出的成就默认归入 HARD（最难）。
 */
public final class AchievementTiers {
    public enum Tier { EASY, MEDIUM, HARD }

    public static final int EASY_GROUPS = 4;
    public static final int MEDIUM_GROUPS = 9;
    public static final int HARD_GROUPS = 12;

    /** 未收录成就的默认档位：最难档。 */
    private static final Tier DEFAULT_TIER = Tier.HARD;
    private static final String RESOURCE = "/assets/syvevel/achievement_tiers.txt";

    /**
     * Maps a normalised key to its tier. If the same key appears twice, the later line overwrites
     * the earlier one. A key can also sit in EXCLUDED at the same time, and isExcluded checks that
     * set separately.
     */
    private static final Map<String, Tier> TIERS = new HashMap<>();
    private static final Set<String> EXCLUDED = new HashSet<>();
    /**
     * Holds every added key, excluded ones included, in table order. logUnmatched walks it against
     * MATCHED.
     */
    private static final Set<String> ENTRIES = new LinkedHashSet<>();
    /**
     * load() does not clear MATCHED, but overrideFromServer does.
     */
    private static final Set<String> MATCHED = new HashSet<>();
    private static boolean loaded = false;

    private AchievementTiers() {}

    /** 载入分级表（幂等；缺失不抛错，仅用默认档位）。 */
    public static void load() {
        if (loaded) {
            return;
        }
        // The flag is set before reading, so a missing or unreadable resource still counts as
        // loaded and a later load() will not retry.
        loaded = true;
        TIERS.clear();
        EXCLUDED.clear();
        ENTRIES.clear();
        // The leading slash makes the path absolute from the classpath root, not relative to this
        // class's package.
        try (InputStream in = AchievementTiers.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                SyveVelClient.LOGGER.warn("成就分级表缺失: {}", RESOURCE);
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                parseLine(line.trim());
            }
            SyveVelClient.LOGGER.info("成就分级表加载完成：词条 {} 条（排除 {} 条），默认档={}",
                    ENTRIES.size(), EXCLUDED.size(), DEFAULT_TIER);
        } catch (Exception e) {
            SyveVelClient.LOGGER.error("加载成就分级表失败", e);
        }
    }

    /**
     * 服务端下发了权威分级表——覆盖本机 jar 自带版。
     * 传空串则忽略，继续用 jar 自带版。
     */
    public static void overrideFromServer(String text) {
        // A null or all-blank text keeps whatever table is already loaded.
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        // 把本机 jar 自带的分级表与服务端下发的对照一下——不一致说明本机 jar 可能不是最新的，给个提示。
        String local = readLocalText();
        // The comparison ignores line-ending style and outer whitespace, and it only logs: the
        // server text is used whether or not the two match.
        if (local != null && !normalizeForCompare(local).equals(normalizeForCompare(text))) {
            SyveVelClient.LOGGER.warn("[本地化] 本机成就分级表与服务端不一致，已改用服务端版本（本机 jar 可能不是最新，建议换成与服务端配套的版本）");
        }
        TIERS.clear();
        EXCLUDED.clear();
        ENTRIES.clear();
        MATCHED.clear();
        // Marking the table loaded here means a later load() returns early and does not replace
        // the server table with the bundled one.
        loaded = true;
        // Lines are split on \n only. A trailing \r from CRLF text is removed by the trim.
        for (String line : text.split("\n")) {
            parseLine(line.trim());
        }
        SyveVelClient.LOGGER.info("[本地化] 已采用服务端成就分级表：词条 {} 条（排除 {} 条）",
                ENTRIES.size(), EXCLUDED.size());
    }

    /** 读取本机 jar 自带的分级表全文（失败/缺失返回 null）。仅用于与服务端版本做一致性对照。 */
    private static String readLocalText() {
        try (InputStream in = AchievementTiers.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** 对照前把换行统一、去首尾空白，避免无关的 \r\n 差异误报。 */
    private static String normalizeForCompare(String s) {
        // Example: "a\r\nb\r" becomes "a\nb\n" after the replacements, then "a\nb" after trim.
        return s.replace("\r\n", "\n").replace('\r', '\n').trim();
    }

    private static void parseLine(String raw) {
        if (raw.isEmpty() || raw.startsWith("#")) {
            return; // 空行 / 注释
        }
        // The full-width colon is tried first, and the ASCII colon only if none is found. For
        // example, "简单：a，b" splits at the full-width colon.
        int colon = raw.indexOf('：');
        if (colon < 0) {
            colon = raw.indexOf(':');
        }
        // 两种格式二选一：
        //   1. 带标签：「删除：xxx」/「简单：a，b」——有标签就按标签分桶；
        //   2. 纯键=值：「<成就名/id>=<档>」——无标签、难度写在右侧，档可写 easy/medium/hard/delete（或 简单/中等/困难/排除/删除）。
        if (raw.contains("=")) {
            parsePair(raw);
            return;
        }
        if (colon < 0) {
            return; // 既无冒号也无等号——不是可解析的一行
        }
        String label = raw.substring(0, colon).trim();
        String body = raw.substring(colon + 1).trim();
        if (body.isEmpty()) {
            return;
        }
        // Lines whose body starts with "没有" or contains "以及" anywhere are skipped. Any name list
        // that happens to contain "以及" is dropped along with them.
        if (body.startsWith("没有") || body.contains("以及")) {
            // 本档说明：纯提示文，无成就名。直接跳过——否则会被记成永不命中的伪词条。
            return;
        }
        Kind kind = kindOfLabel(label);
        if (kind == null) {
            return; // 未知标签——略过
        }
        for (String name : splitNames(body)) {
            add(name, kind);
        }
    }

    /** 解析「键=档」一行：无标签格式，难度写在 = 右边；键可为显示名或 id。 */
    private static void parsePair(String raw) {
        int eq = raw.indexOf('=');
        // An index of 0 means the line starts with '=', which leaves no key, so the line is
        // ignored.
        if (eq <= 0) {
            return;
        }
        String key = raw.substring(0, eq).trim();
        // Lower-casing lets "EASY" or "Hard" match. Chinese tier words are unaffected.
        String value = raw.substring(eq + 1).trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            return;
        }
        if (value.isEmpty()) {
            return; // 空档：整行跳过
        }
        // Delete words are checked before tier words, so "x" and "-" always mean exclusion.
        if (isDeleteValue(value)) {
            add(key, Kind.DELETE);
            return;
        }
        Tier tier = parseTierValue(value);
        if (tier == null) {
            SyveVelClient.LOGGER.warn("成就分级表：无法识别的难度「{}」（{}）", value, key);
            return;
        }
        add(key, fromTier(tier));
    }

    private enum Kind { DELETE, EASY, MEDIUM, HARD }

    private static Kind fromTier(Tier tier) {
        switch (tier) {
            case EASY: return Kind.EASY;
            case MEDIUM: return Kind.MEDIUM;
            default: return Kind.HARD;
        }
    }

    /** 从表里的标签推成就分组；认不出则返回 null（整行跳过，不把无名说明吞进词条池）。 */
    private static Kind kindOfLabel(String label) {
        // Order matters, because a label is tested with contains. Delete words come first, then
        // any "1", then "2", then "3". "第12组" therefore becomes EASY, while "困难3" becomes HARD.
        if (label.contains("删除") || label.contains("排除")) {
            return Kind.DELETE;
        }
        if (label.contains("简单") || label.contains("第一") || label.contains("1")) {
            return Kind.EASY;
        }
        if (label.contains("中等") || label.contains("第二") || label.contains("2")) {
            return Kind.MEDIUM;
        }
        if (label.contains("困难") || label.contains("第三") || label.contains("3")) {
            return Kind.HARD;
        }
        return null;
    }

    private static List<String> splitNames(String body) {
        List<String> out = new ArrayList<>();
        // Names may be separated by full-width or ASCII commas, the enumeration comma 、, or either
        // kind of semicolon.
        for (String part : body.split("[，,、;；]")) {
            String name = part.trim();
            if (!name.isEmpty()) {
                out.add(name);
            }
        }
        return out;
    }

    /** 归一化：去空白，并从两端剥除常见中英文标点。 */
    private static String normalize(String value) {
        if (value == null) {
            return "";
        }
        // 成就名后顺手敲的句号/逗号等不应让匹配落空：剔空白后，
        // 再从两端剥除常见中英文标点（不剥内部标点，避免误伤正常名字）。
        String result = value.replaceAll("[\\s\u3000]+", "");
        result = result.replaceAll("[。．.！!？?、，,；;：:~～·]*$", "");
        result = result.replaceAll("^[。．.！!？?、，,；;：:~～·]*", "");
        return result;
    }

    private static void add(String rawKey, Kind kind) {
        String key = normalize(rawKey);
        // Keys that normalise to empty, such as a lone "。", are dropped.
        if (key.isEmpty()) {
            return;
        }
        ENTRIES.add(key);
        switch (kind) {
            case DELETE -> EXCLUDED.add(key);
            case EASY -> TIERS.put(key, Tier.EASY);
            case MEDIUM -> TIERS.put(key, Tier.MEDIUM);
            default -> TIERS.put(key, Tier.HARD);
        }
    }

    /** 该成就是否被表排除（删除/排除）。 */
    public static boolean isExcluded(class_161 advancement) {
        // The first candidate key found in EXCLUDED decides, and that key is marked matched.
        for (String key : keysOf(advancement)) {
            if (EXCLUDED.contains(key)) {
                MATCHED.add(key);
                return true;
            }
        }
        return false;
    }

    /** 查询过、但表里给不出明确档位且不是自定义任务的成就 id，供 logCoverage 报告。 */
    private static final Set<String> DEFAULTED = new LinkedHashSet<>();

    /** 该成就档位（easy/medium/hard）。在表中的随表走；
     *  不在表中则返回默认档，若其 id 也不是自定义任务则记入 DEFAULTED。 */
    public static Tier tierOf(class_161 advancement) {
        // Candidates come in the order id, title, zh_cn, en_us, translation key. An entry written
        // as an id therefore wins over one written as a display name.
        List<String> keys = keysOf(advancement);
        for (String key : keys) {
            Tier tier = TIERS.get(key);
            if (tier != null) {
                MATCHED.add(key);
                return tier;
            }
        }
        // An id is recorded as defaulted only when it is present and CustomTask.get finds no
        // custom task for it.
        if (advancement != null && advancement.method_688() != null) {
            // 自定义任务不计入缺档报表
            String id = advancement.method_688().toString();
            CustomTask t = CustomTask.get(id);
            if (t == null) {
                DEFAULTED.add(id);
            }
        }
        return DEFAULT_TIER;
    }

    /** 清空“落默认档”记录，让 logCoverage 只反映此后的缺档。 */
    public static void resetCoverage() { DEFAULTED.clear(); }

    /** 自定义任务的 CustomTask.Tier → Tier 映射（null 归入 HARD）。 */
    public static Tier ofCustom(CustomTask.Tier t) {
        // A null tier maps to HARD, the same as the table default.
        if (t == null) return Tier.HARD;
        switch (t) {
            case EASY: return Tier.EASY;
            case MEDIUM: return Tier.MEDIUM;
            default: return Tier.HARD;
        }
    }

    /** 把落默认档的成就一次性报出来，便于补表。 */
    public static void logCoverage() {
        if (DEFAULTED.isEmpty()) {
            SyveVelClient.LOGGER.info("[分级表] 覆盖度自查：本局成就池全部在表中有明确档位");
            return;
        }
        // A sorted copy is taken so the report order does not depend on the order of queries.
        List<String> all = new ArrayList<>(DEFAULTED);
        Collections.sort(all);
        SyveVelClient.LOGGER.info("[分级表] 覆盖度自查：本局有 {} 个成就未在表中列出（按默认档【{}】处理）：{}",
                all.size(), DEFAULT_TIER, all);
    }

    /** 收集该成就的全部匹配键：注册 id、显示名（zh/en/原文）、翻译键。 */
    private static List<String> keysOf(class_161 advancement) {
        // The capacity of 3 is only a hint: up to five keys can be added.
        List<String> keys = new ArrayList<>(3);
        // Without display data the list stays empty, even when an id exists. isExcluded then
        // returns false and tierOf falls back to the default.
        if (advancement == null || advancement.method_686() == null) {
            return keys;
        }
        class_2960 id = advancement.method_688();
        if (id != null) {
            keys.add(id.toString());
        }
        class_2561 title = advancement.method_686().method_811();
        if (title != null) {
            String text = normalize(title.getString());
            if (!text.isEmpty()) {
                keys.add(text);
            }
            // Only a class_2588 title adds the per-language names and the translation key. Other
            // titles give just the id and the shown text.
            if (title instanceof class_2588) {
                String translationKey = ((class_2588) title).method_11022();
                for (String code : new String[]{"zh_cn", "en_us"}) {
                    String byLang = ModI18n.vanillaIn(translationKey, code);
                    if (byLang != null) {
                        String norm = normalize(byLang);
                        if (!norm.isEmpty()) {
                            keys.add(norm);
                        }
                    }
                }
                // The translation key is added without normalize, so a table entry must spell it
                // exactly.
                if (translationKey != null) {
                    keys.add(translationKey);
                }
            }
        }
        return keys;
    }

    /** 报告表里没匹配到任何成就的词条（多半是名字写错，或属自定义任务）。 */
    public static void logUnmatched() {
        List<String> unmatched = new ArrayList<>();
        for (String entry : ENTRIES) {
            // An entry counts as matched only if some lookup since the last clear of MATCHED
            // returned through it.
            if (!MATCHED.contains(entry)) {
                unmatched.add(entry);
            }
        }
        if (unmatched.isEmpty()) {
            SyveVelClient.LOGGER.info("成就分级表：全部 {} 条词条均已匹配", ENTRIES.size());
        } else {
            SyveVelClient.LOGGER.warn("成就分级表：{} 条词条未匹配到成就（可能是自定义任务或名字写错）：{}",
                    unmatched.size(), unmatched);
        }
    }

    /** 纯「键=档」格式的档位词（无标签）。认不出返回 null。 */
    private static Tier parseTierValue(String value) {
        // The value arrives already lower-cased from parsePair, so only lower-case spellings need
        // listing here.
        switch (value) {
            case "easy": case "简单": case "e": case "1": return Tier.EASY;
            case "medium": case "中等": case "m": case "2": return Tier.MEDIUM;
            case "hard": case "困难": case "h": case "3": return Tier.HARD;
            default: return null;
        }
    }

    /** 纯「键=档」格式的剔除词（无标签）。 */
    private static boolean isDeleteValue(String value) {
        switch (value) {
            case "delete": case "remove": case "exclude":
            case "删除": case "排除": case "x": case "-":
                return true;
            default: return false;
        }
    }
}
