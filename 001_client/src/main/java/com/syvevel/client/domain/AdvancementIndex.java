/*
 * Builds the task catalogue shown to the player: custom tasks come first, followed by vanilla
 * entries parsed from a pipe-separated list bundled on the classpath and then overlaid by a cached
 * copy in the config directory. The list is built lazily by all() on first use and kept for the
 * life of the process; filter, hasVanilla and contains all scan that one list. dumpFromWorld is
 * the writer side: when an integrated server is running, it walks the server's advancements and
 * rewrites the cache file in the same three-column format that readLines parses. Titles and
 * descriptions are resolved through translation keys at load time, so a missing translation falls
 * back to the key for titles and to an empty string for descriptions.
 */
package com.syvevel.client.domain;

import com.syvevel.client.SyveVelClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_161;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

/**
 * 任务索引。<b>三层合并</b>：自定义任务 + 打包清单 + 本地缓存。
 *
 * <p><b>打包清单（assets/syvevel/advancement_index.txt）</b>：原版成就（id | 图标 | 标题键），
 * 可由 {@link #dumpFromWorld} 在世界内导出后打包进模组。
 * <b>本地缓存（config/syvevel/advancement_index.txt）</b>：进入世界时自动导出，按 id 覆盖打包清单。
 *
 * <p>{@link #filter(String)} 做关键字过滤。
 */
public final class AdvancementIndex {

    /**
     * Read with getResourceAsStream; the leading slash makes it an absolute classpath path rather
     * than one relative to this package.
     */
    private static final String RESOURCE = "/assets/syvevel/advancement_index.txt";
    private static final String CACHE_FILE = "advancement_index.txt";

    /**
     * isCustom()=true 时 task 是自定义任务；否则是原版成就。
     * description 是短描述；iconItem 是物品 id（仅原版条目有）。
     */
    public static final class Entry {
        public final String id;
        public final String title;        // 已本地化
        public final String description;  // 已本地化的短描述（没有则空串）
        public final String iconItem;     // 物品 id，如 "minecraft:diamond_sword"（自定义条目为空）
        public final CustomTask task;     // 自定义条目非空

        /**
         * Null description and icon are stored as empty strings so that filter can lowercase every
         * field without null checks.
         */
        Entry(String id, String title, String description, String iconItem, CustomTask task) {
            this.id = id;
            this.title = title;
            this.description = description == null ? "" : description;
            this.iconItem = iconItem == null ? "" : iconItem;
            this.task = task;
        }

        public boolean isCustom() { return task != null; }
    }

    /**
     * Set once by all() and never cleared here, so a cache written by dumpFromWorld after the
     * first load is not reflected in the entries already held.
     */
    private static List<Entry> entries;
    /**
     * Only set once a server has been found, so calls made with no integrated server do not use up
     * the session's single attempt.
     */
    private static boolean dumpAttempted;

    private AdvancementIndex() {}

    /** 全部任务索引（自定义 + 原版），懒加载、首次调用读资源。 */
    public static synchronized List<Entry> all() {
        if (entries == null) entries = load();
        return entries;
    }

    /** 关键字过滤（匹配标题/描述/id，忽略大小写）；空串返回全部。 */
    public static List<Entry> filter(String keyword) {
        // The keyword is trimmed and lowercased with Locale.ROOT, so " Diamond " and "diamond"
        // give the same result; a null keyword counts as empty.
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        // An empty keyword returns the shared cached list itself, not a copy.
        if (k.isEmpty()) return all();
        List<Entry> out = new ArrayList<>();
        for (Entry e : all()) {
            if (e.title.toLowerCase(Locale.ROOT).contains(k)
                    || e.description.toLowerCase(Locale.ROOT).contains(k)
                    || e.id.toLowerCase(Locale.ROOT).contains(k)) {
                out.add(e);
            }
        }
        return out;
    }

    /** 打包清单+缓存里是否有原版条目。 */
    public static boolean hasVanilla() {
        for (Entry e : all()) if (!e.isCustom()) return true;
        return false;
    }

    private static List<Entry> load() {
        // Custom tasks are added before vanilla entries, so they always appear first in all() and
        // filter results.
        List<Entry> out = new ArrayList<>();
        // ':' and '/' both become '.', so "syvevel:a/b" looks up
        // "task.syvevel.syvevel.a.b.desc".
        for (CustomTask t : CustomTask.all()) out.add(new Entry(t.getId(), t.displayTitle(), descOf("task.syvevel."
                + t.getId().replace(':', '.').replace('/', '.') + ".desc"), null, t));
        // Kept in its own variable so the log below can derive the custom count as the total minus
        // the vanilla count.
        List<Entry> vanilla = readVanilla();
        out.addAll(vanilla);
        // 诊断：自定义/原版成就条数——原版为 0 = 既无打包清单也未自动导出
        SyveVelClient.LOGGER.info("[任务目录] 自定义任务 {} 条，原版成就 {} 条",
                out.size() - vanilla.size(), vanilla.size());
        return out;
    }

    /** 打包清单 + 本地缓存合并读（按 id 去重，缓存覆盖打包）。 */
    private static List<Entry> readVanilla() {
        // A LinkedHashMap keeps first-insertion order, and a put on an existing id replaces the
        // value without moving it. A cached entry that overrides a bundled one therefore keeps the
        // bundled position, while ids found only in the cache are appended at the end.
        LinkedHashMap<String, Entry> merged = new LinkedHashMap<>();
        for (Entry e : readLines(readResourceText()))   merged.put(e.id, e);
        // Taken before the cache is merged, so the log can show the bundled count beside the
        // merged total.
        int bundled = merged.size();
        for (Entry e : readLines(readCacheText()))      merged.put(e.id, e);
        List<Entry> out = new ArrayList<>(merged.values());
        if (bundled > 0) {
            SyveVelClient.LOGGER.info("[任务目录] 打包清单 {} 条，合并本地缓存后 {} 条", bundled, out.size());
        }
        return out;
    }

    /** 读打包清单（JAR 内只读资源）。 */
    private static String readResourceText() {
        // A missing resource gives null, which readLines treats as no entries; try-with-resources
        // closes the stream on both paths.
        try (InputStream in = AdvancementIndex.class.getResourceAsStream(RESOURCE)) {
            if (in == null) return null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096]; int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SyveVelClient.LOGGER.warn("[任务目录] 读取打包清单失败：{}", e.toString());
            return null;
        }
    }

    /** 读本地缓存文件（可写目录）。 */
    private static String readCacheText() {
        Path p = cachePath();
        // A missing cache file is normal before the first dump and yields null rather than a
        // warning.
        if (!Files.isRegularFile(p)) return null;
        try {
            return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        } catch (IOException e) {
            SyveVelClient.LOGGER.warn("[任务目录] 读取本地缓存失败：{}", e.toString());
            return null;
        }
    }

    /** 解析清单文本：每行 `id | item | titleKey`，# 开头跳过。 */
    private static List<Entry> readLines(String text) {
        List<Entry> out = new ArrayList<>();
        if (text == null) return out;
        // Splitting on "\n" leaves any "\r" on the line, which the trim below then removes, so
        // files with CRLF line endings parse the same way.
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            // Lines with fewer than three columns are skipped, and columns after the third are
            // ignored. dumpFromWorld replaces '|' in titles for this reason.
            if (parts.length < 3) continue;
            String id = parts[0].trim();
            String icon = parts[1].trim();
            String titleKey = parts[2].trim();
            if (id.isEmpty()) continue;
            // For an id such as "minecraft:story/x", the description key becomes
            // "advancements.story.x.description".
            out.add(new Entry(id, titleOf(titleKey), descOf(descriptionKeyOf(id)), icon, null));
        }
        return out;
    }

    /** 取翻译键的本地化文本；描述键没翻译时回退成空串（不显示原键）。 */
    private static String descOf(String key) {
        if (key == null || key.isEmpty()) return "";
        String s = titleOf(key);
        // A lookup that returns its own key means there is no translation; an empty description is
        // shown instead of the raw key.
        return s.equals(key) ? "" : s;
    }

    /** 描述翻译键：advancements.<去掉命名空间的路径>.description。 */
    private static String descriptionKeyOf(String id) {
        int colon = id.indexOf(':');
        // With no colon, or a colon as the last character, there is no path to use, so an empty
        // key is returned and descOf turns it into "".
        if (colon >= 0 && colon + 1 < id.length()) {
            return "advancements." + id.substring(colon + 1).replace('/', '.') + ".description";
        }
        return "";
    }

    /** 本地化标题：含 '.' 视为翻译键查表，失败时原样返回。 */
    private static String titleOf(String keyOrText) {
        // A string without a dot is taken as ready text. A string with a dot is looked up, and if
        // no translation exists, the same string comes back from getString.
        if (keyOrText.indexOf('.') < 0) return keyOrText; // 已是文本
        try {
            // Any Throwable from building or resolving the class_2588, including one thrown when
            // no game client is loaded yet, falls back to the raw key.
            return new class_2588(keyOrText).getString();
        } catch (Throwable t) {
            return keyOrText;
        }
    }

    /** 本地缓存文件路径（config/syvevel/），自动建目录。 */
    private static Path cachePath() {
        Path dir = FabricLoader.getInstance()
                .getConfigDir().resolve("syvevel");
        // The result of mkdirs is ignored; if the directory cannot be created, the following read
        // or write fails with an IOException that the callers catch and log.
        dir.toFile().mkdirs();
        return dir.resolve(CACHE_FILE);
    }

    /**
     * 在世界内导出原版成就清单到本地缓存（每会话只尝试一次）。
     * 只有在有内置服务端时才能拿到进度列表。
     */
    public static synchronized void dumpFromWorld() {
        if (dumpAttempted) return;
        class_310 client = class_310.method_1551();
        MinecraftServer server = client == null ? null : client.method_1576();
        // Returns before the flag is set, so a later call made inside a single-player world can
        // still perform the dump.
        if (server == null) return;
        dumpAttempted = true; // 标记已尝试，避免重复导出
        // Loaded before the loop because isExcluded is consulted for each advancement below.
        AchievementTiers.load();
        StringBuilder sb = new StringBuilder();
        sb.append("# SyveVel 原版成就清单（自动生成，可直接打包进 assets/syvevel/）\n");
        sb.append("# id | 图标物品 | 标题翻译键\n");
        int n = 0;
        try {
            for (class_161 advancement : server.method_3851().method_12893()) {
                // Advancements without display data or an id are skipped, since the icon and title
                // both come from the display data.
                if (advancement == null || advancement.method_686() == null
                        || advancement.method_688() == null) continue;
                // 配方解锁进度不导出
                if (advancement.method_688().method_12832().startsWith("recipes/")) continue;
                // AchievementTiers 排除的成就不导出
                if (AchievementTiers.isExcluded(advancement)) continue;
                class_1799 icon = advancement.method_686().method_821();
                // An empty or null icon stack is written as an empty middle column instead of an
                // item id.
                String item = icon == null || icon.method_7960() ? ""
                        : class_2378.field_11142.method_10221(icon.method_7909()).toString();
                class_2561 title = advancement.method_686().method_811();
                // A translatable title is written as its key, so the cache stays language-neutral
                // and titleOf translates it on read. Other titles are written as resolved text, or
                // as the id if there is no title.
                String titleOut = title instanceof class_2588
                        ? ((class_2588) title).method_11022()
                        : (title == null ? advancement.method_688().toString() : title.getString());
                sb.append(advancement.method_688()).append(" | ").append(item).append(" | ")
                        .append(titleOut.replace('|', '/')).append('\n');
                n++;
            }
            Path p = cachePath();
            // Files.write overwrites the whole cache, so ids missing from this server drop out of
            // the cache but still come from the bundled list.
            Files.write(p, sb.toString().getBytes(StandardCharsets.UTF_8));
            SyveVelClient.LOGGER.info("[任务目录] 已导出原版成就 {} 条 → {}", n, p);
        } catch (Throwable e) {
            // 导出失败只记日志
            SyveVelClient.LOGGER.warn("[任务目录] 导出失败（不影响对局）：{}", e.toString());
        }
    }

    /** 索引（自定义 + 原版）里是否有该 id。 */
    public static boolean contains(String id) {
        // A linear scan using exact, case-sensitive id equality.
        for (Entry e : all()) if (e.id.equals(id)) return true;
        return false;
    }

    public static List<Entry> empty() {
        // The returned list is immutable; adding to it throws.
        return Collections.emptyList();
    }
}
