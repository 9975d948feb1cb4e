/*
 * Holds client settings in one static instance, read from and written to
 * config/syvevel/syvevel.json with Gson. load swaps in the parsed file, rewrites either of two
 * older server URLs to DEFAULT_SERVER_URL and saves, and writes the defaults when no file exists.
 * A read error keeps the current instance and does not rewrite the file. Settings missing from the
 * file keep their field initializer values, because Gson builds the object through its no-argument
 * constructor.
 */
package com.syvevel.client.config;

import com.syvevel.client.SyveVelClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class SyveVelOptions {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static SyveVelOptions INSTANCE = new SyveVelOptions();

    public static final String DEFAULT_SERVER_URL = "wss://api.game-server.example/";

    private static boolean isLegacyServerUrl(String url) {
        // Only an exact string match counts; any other URL is left as the user set it.
        return "ws://203.0.113.10:8080/".equals(url) || "ws://127.0.0.1:8080/".equals(url);
    }

    public String serverUrl = DEFAULT_SERVER_URL;

    public boolean autoOpenHub = true;

    public String guiLanguage = "";

    public boolean showBoardHud = true;

    public boolean suppressVanillaToast = true;
    public boolean modAdviceMuted = false;

    public boolean logSharedRng = false;

    public String downloadPageUrl = "https://www.game-server.example/download";

    public int hudOriginX = 4, hudOriginY = 4;
    public int hudScalePercent = 100;

    public static SyveVelOptions get() {
        return INSTANCE;
    }

    private static Path getConfigFile() {
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("syvevel");
        dir.toFile().mkdirs();
        return dir.resolve("syvevel.json");
    }

    public static void load() {
        File file = getConfigFile().toFile();
        if (file.exists() && file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                SyveVelOptions loaded = GSON.fromJson(reader, SyveVelOptions.class);
                if (loaded != null) {
                    INSTANCE = loaded;
                    if (isLegacyServerUrl(INSTANCE.serverUrl)) {
                        SyveVelClient.LOGGER.info("Migrating legacy serverUrl {} -> {}",
                                INSTANCE.serverUrl, DEFAULT_SERVER_URL);
                        INSTANCE.serverUrl = DEFAULT_SERVER_URL;
                        // Saves at once, so the file holds the new URL on the next start.
                        save();
                    }
                }
            } catch (Exception e) {
                SyveVelClient.LOGGER.error("Failed to load config, using defaults.", e);
            }
        } else {
            // getConfigFile has already created the folder, so this writes the defaults into it.
            save();
        }
    }

    public static void save() {
        // Writes the whole current instance, replacing the file's previous contents.
        try (Writer writer = new FileWriter(getConfigFile().toFile())) {
            GSON.toJson(INSTANCE, writer);
        } catch (IOException e) {
            SyveVelClient.LOGGER.error("Failed to save config.", e);
        }
    }
}
