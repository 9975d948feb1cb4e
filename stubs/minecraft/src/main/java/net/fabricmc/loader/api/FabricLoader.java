/*
 * Builds the mod list once, on the first getInstance call, from three fixed host entries and each
 * fabric.mod.json the class loader finds; every later call reads that one list.
 */
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.metadata.ModMetadata;

/**
 * Stand-in for Fabric Loader: the mods are the fabric.mod.json files on the classpath, plus the host itself as the
 * mods minecraft, fabricloader and fabric-key-binding-api-v1. The game dir is the working directory, or the system
 * property standin.gameDir.
 */
public final class FabricLoader {
    private static FabricLoader instance;

    /** One mod: its metadata, mixin configs and entrypoint class names by kind. */
    public record Mod(String id, String name, String version, List<String> mixins, JsonObject entrypoints)
            implements ModContainer, ModMetadata, Version {
        @Override public ModMetadata getMetadata() { return this; }
        @Override public String getId() { return id; }
        @Override public String getName() { return name; }
        @Override public Version getVersion() { return this; }
        @Override public String getFriendlyString() { return version; }

        public List<String> entrypoints(String kind) {
            List<String> out = new ArrayList<>();
            if (entrypoints != null && entrypoints.has(kind)) {
                // Each entrypoint must be a plain class-name string here; the object form with
                // adapter and value, which Fabric Loader accepts, throws.
                for (JsonElement e : entrypoints.getAsJsonArray(kind)) out.add(e.getAsString());
            }
            return out;
        }
    }

    private final List<Mod> mods = new ArrayList<>();

    private FabricLoader() {
        mods.add(new Mod("minecraft", "Minecraft", "1.16.1", List.of(), null));
        mods.add(new Mod("fabricloader", "Fabric Loader", "0.9.0", List.of(), null));
        mods.add(new Mod("fabric-key-binding-api-v1", "Fabric Key Binding API (v1)", "1.0.0", List.of(), null));
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(in).getAsJsonObject();
                    List<String> mixins = new ArrayList<>();
                    if (json.has("mixins")) for (JsonElement e : json.getAsJsonArray("mixins")) mixins.add(e.getAsString());
                    String id = json.get("id").getAsString();
                    String name = json.has("name") ? json.get("name").getAsString() : id;
                    // A missing version becomes "0" here, whereas Fabric Loader refuses a
                    // fabric.mod.json without one.
                    String version = json.has("version") ? json.get("version").getAsString() : "0";
                    mods.add(new Mod(id, name, version, mixins, json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : null));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    public Collection<ModContainer> getAllMods() {
        return Collections.unmodifiableList(mods);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(m -> m.id().equals(id)).map(m -> (ModContainer) m).findFirst();
    }

    public List<Mod> mods() {
        return mods;
    }

    public Path getGameDir() {
        return Paths.get(System.getProperty("standin.gameDir", ".")).toAbsolutePath().normalize();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
