/*
 * Resolves UI text by key through a fallback chain of mod and vanilla JSON language tables. Each
 * parsed table is cached per language code in concurrent maps. translate picks the language
 * through language(), then consults modTable and vanillaIn, and formats with the arguments only
 * after a text is found. Mod tables are read from classpath resources, and vanilla tables from the
 * client's resource manager.
 */
package com.syvevel.client.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * 模组界面的翻译：语言取 {@link SyveVelOptions#guiLanguage}，留空则跟随游戏语言。
 * <p>查表顺序：模组 lang 表（当前语言）→ 原版（当前语言）→ 模组 en_us → 原版 en_us → 键本身。
 * 表按语言缓存，结果不缓存（换语言后下一次调用即生效）。
 */
public final class ModI18n {

    private static final Gson GSON = new Gson();
    private static final Map<String, Map<String, String>> MOD_TABLES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> VANILLA_TABLES = new ConcurrentHashMap<>();

    private ModI18n() {}

    /** 翻译并按 %s 填参数；格式不合时返回未填参数的原文。 */
    public static String translate(String key, Object... args) {
        String code = language();
        String text = modTable(code).get(key);
        if (text == null) text = vanillaIn(key, code);
        if (text == null) text = modTable("en_us").get(key);
        if (text == null) text = vanillaIn(key, "en_us");
        // When no table in the chain has the key, the key itself is returned, so a missing
        // translation shows up as its key.
        if (text == null) return key;
        if (args == null || args.length == 0) return text;
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }

    public static boolean isChinese() {
        // Any code starting with zh counts, for example zh_cn or zh_tw, including a code forced
        // through guiLanguage.
        return language().startsWith("zh");
    }

    /**
     * 原版（minecraft 命名空间）在指定语言下的译文，与当前语言无关；取不到（资源未就绪等）时为 null。
     */
    public static String vanillaIn(String translationKey, String langCode) {
        if (translationKey == null) return null;
        Map<String, String> table = VANILLA_TABLES.get(langCode);
        if (table == null) {
            class_310 client = class_310.method_1551();
            // This returns before anything is cached, so a call made before the resource manager
            // exists leaves the code uncached, and a later call can still load it.
            if (client == null || client.method_1478() == null) return null;
            try {
                table = read(client.method_1478().method_14486(
                        new class_2960("minecraft", "lang/" + langCode + ".json")).method_14482());
            } catch (Exception e) {
                // A missing or unreadable vanilla file is cached as an empty map, so later lookups
                // for that code return null without reading the file again.
                table = Collections.emptyMap();
            }
            VANILLA_TABLES.put(langCode, table);
        }
        return table.get(translationKey);
    }

    /** 生效的语言代码，如 "zh_cn"。 */
    private static String language() {
        String gui = SyveVelOptions.get().guiLanguage;
        if (gui != null && !gui.isEmpty()) return gui;
        class_310 client = class_310.method_1551();
        // If the client, its options or its language field is null, the language falls back to
        // en_us.
        if (client == null || client.field_1690 == null || client.field_1690.field_1883 == null) return "en_us";
        return client.field_1690.field_1883;
    }

    private static Map<String, String> modTable(String code) {
        // computeIfAbsent also caches the empty map produced when a resource is missing, so each
        // code is looked up on the classpath only once.
        return MOD_TABLES.computeIfAbsent(code,
                c -> read(ModI18n.class.getResourceAsStream("/assets/syvevel/lang/" + c + ".json")));
    }

    /** 读一张扁平 JSON 表；缺失或损坏时为空表。 */
    private static Map<String, String> read(InputStream in) {
        if (in == null) return Collections.emptyMap();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, String> table = GSON.fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            // Gson returns null for an empty stream, which is why null is mapped to an empty
            // table.
            return table == null ? Collections.emptyMap() : table;
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }
}
