/*
 * Translates through per-language tables that are built on first use and kept from then on.
 */
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stand-in for Minecraft's I18n: translations from assets/&lt;mod id&gt;/lang/&lt;code&gt;.json on the classpath,
 * en_us under the language of the options (default en_us). A missing key translates to itself.
 */
public final class class_1074 {
    private static final Map<String, Map<String, String>> TABLES = new HashMap<>();

    public static String method_4662(String key, Object... args) {
        class_310 client = class_310.method_1551();
        String code = client == null ? "en_us" : client.field_1690.field_1883;
        String text = table(code).getOrDefault(key, key);
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }

    /**
     * Once cached, a table is never rebuilt, so lang files that change after first use stay
     * unseen, unlike vanilla, which reloads them with the resources.
     */
    private static synchronized Map<String, String> table(String code) {
        Map<String, String> table = TABLES.get(code);
        if (table != null) return table;
        table = new HashMap<>();
        if (!code.equals("en_us")) table.putAll(table("en_us"));
        for (FabricLoader.Mod mod : FabricLoader.getInstance().mods()) {
            try {
                Enumeration<URL> files = class_1074.class.getClassLoader().getResources("assets/" + mod.id() + "/lang/" + code + ".json");
                while (files.hasMoreElements()) {
                    try (Reader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                            table.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        TABLES.put(code, table);
        return table;
    }
}
