/*
 * Classifies the mods that Fabric Loader reports as loaded by comparing each id, lowercased and
 * stripped to letters and digits, against fixed id sets. Three checks come out of this: whether a
 * key-binding provider is present, which recommended ids are absent, and which mods are unknown.
 * shouldShowCheckScreen and canEnterMatch combine these checks. A mod counts as unknown only if it
 * passes every skip rule and its normalized id also appears inside a normalized jar name in the
 * game directory's mods folder. That folder listing is cached after the first successful read.
 */
package com.syvevel.client;

import com.syvevel.client.config.SyveVelOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class ModCompat {

    private ModCompat() {}

    /**
     * These ids are matched after normalization, so "fabric-api" becomes "fabricapi" and matches.
     * isAllowed and the dash-prefix rule in isLibraryLike also read this set.
     */
    private static final Set<String> KEYBINDING_PROVIDERS = new LinkedHashSet<>(Arrays.asList(
            "speedrunapi",
            "fabric",
            "fabricapi"));

    public static boolean hasKeyBindingApi() {
        // Stops at the first match. For example, an id like "fabric-key-binding-api-v1" normalizes
        // to "fabrickeybindingapiv1" and is accepted by the prefix test below.
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String id = normalize(mod.getMetadata().getId());
            if (PLATFORM.contains(id)) continue;
            if (KEYBINDING_PROVIDERS.contains(id)) return true;
            if (id.startsWith("fabrickeybinding")) return true;
        }
        return false;
    }

    public static boolean isKeyBindingApiMissing() {
        return !hasKeyBindingApi();
    }

    private static final Set<String> RECOMMENDED = new LinkedHashSet<>(Arrays.asList(
            "sodium",
            "lithium",
            "starlight",
            "krypton",
            "chunkumulator",
            "lazydfu",
            "antiresourcereload",
            "antigone"
    ));

    /**
     * Keeps the declared order of RECOMMENDED and returns an empty list when every id is loaded.
     */
    public static List<String> missingRecommended() {
        Set<String> installed = normalizedIds();
        List<String> missing = new ArrayList<>();
        for (String id : RECOMMENDED) {
            if (!installed.contains(id)) missing.add(id);
        }
        return missing;
    }

    private static final Set<String> PLATFORM = new LinkedHashSet<>(Arrays.asList(
            "minecraft", "java", "fabricloader", "syvevel", "mixinextras", "mixinsquared", "mixin"));

    private static final Set<String> ALLOWED_EXTRA = new LinkedHashSet<>(Arrays.asList(
            "mcsrfairplay", "standardsettings", "lazystronghold",
            "hermes", "voyager", "worldpreview", "modmenu", "glacier", "wfvai"));

    /**
     * Null until the mods folder is read successfully, then reused for the rest of the session, so
     * jars added later are not seen. A failed read leaves it null, and the read is retried on the
     * next call.
     */
    private static Set<String> modsJarNames;

    public static List<String> unknownMods() {
        List<String> out = new ArrayList<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String rawId = mod.getMetadata().getId();
            String id = normalize(rawId);
            // Each test that matches skips the mod, so only ids that pass all six tests reach the
            // list, formatted as "Name (rawId)".
            if (PLATFORM.contains(id))      continue;
            if (id.startsWith("fabric"))    continue;
            if (id.startsWith("mixin"))     continue;
            if (isAllowed(id))              continue;
            if (isLibraryLike(rawId, id))   continue;
            if (!isUserInstalled(id))       continue;
            out.add(mod.getMetadata().getName() + " (" + rawId + ")");
        }
        return out;
    }

    private static boolean isLibraryLike(String rawId, String normalizedId) {
        // The raw id is tested before normalization because normalize removes dots and colons.
        if (rawId.indexOf('.') >= 0 || rawId.indexOf(':') >= 0) return true;
        if (normalizedId.startsWith("com") || normalizedId.startsWith("net")
                || normalizedId.startsWith("org")) return true;
        // A dash after the first character splits off a parent id. For example, "sodium-extra"
        // gives "sodium", which is in RECOMMENDED, so the mod is treated as library-like.
        int dash = rawId.indexOf('-');
        if (dash > 0) {
            String parent = normalize(rawId.substring(0, dash));
            if (PLATFORM.contains(parent) || ALLOWED_EXTRA.contains(parent)
                    || RECOMMENDED.contains(parent) || KEYBINDING_PROVIDERS.contains(parent)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isUserInstalled(String normalizedId) {
        // An empty id is contained in every jar name, so it is rejected up front.
        if (normalizedId.isEmpty()) return false;
        Set<String> names = modsJarNames();
        // Mods folder unreadable: assume the mod was installed by the player
        if (names == null) return true;
        for (String name : names) {
            // This is a plain substring test: id "sodium" matches a jar named "Sodium-Fabric.jar",
            // which normalizes to "sodiumfabricjar".
            if (name.contains(normalizedId)) return true;
        }
        return false;
    }

    private static Set<String> modsJarNames() {
        if (modsJarNames != null) return modsJarNames;
        File[] files;
        try {
            // listFiles returns null instead of throwing when the path is not a readable
            // directory, which is why a second null check follows the catch.
            files = FabricLoader.getInstance().getGameDir().resolve("mods").toFile().listFiles();
        } catch (Throwable t) {
            SyveVelClient.LOGGER.warn("读取 mods 目录失败，本次跳过'是否玩家安装'判据", t);
            return null;
        }
        if (files == null) {
            SyveVelClient.LOGGER.warn("mods 目录不存在或不可读，本次跳过'是否玩家安装'判据");
            return null;
        }
        Set<String> names = new LinkedHashSet<>();
        for (File f : files) {
            // Only regular files ending in ".jar", in any letter case, are kept, and subfolders
            // are not searched.
            if (f.isFile() && f.getName().toLowerCase().endsWith(".jar")) {
                names.add(normalize(f.getName()));
            }
        }
        modsJarNames = names;
        return names;
    }

    private static boolean isAllowed(String normalizedId) {
        return RECOMMENDED.contains(normalizedId)
                || KEYBINDING_PROVIDERS.contains(normalizedId)
                || ALLOWED_EXTRA.contains(normalizedId);
    }

    public static boolean shouldShowCheckScreen() {
        // Unknown mods or a missing key-binding provider always show the screen. Missing
        // recommended mods show it only while advice is not muted.
        if (!unknownMods().isEmpty()) return true;
        if (isKeyBindingApiMissing()) return true;
        return !missingRecommended().isEmpty()
                && !SyveVelOptions.get().modAdviceMuted;
    }

    public static boolean canEnterMatch() {
        // Missing recommended mods never block entry; only the other two checks do.
        return unknownMods().isEmpty() && !isKeyBindingApiMissing();
    }

    private static String normalize(String value) {
        // Example: "Fabric-API" becomes "fabricapi".
        return value.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    private static Set<String> normalizedIds() {
        Set<String> ids = new LinkedHashSet<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            ids.add(normalize(mod.getMetadata().getId()));
        }
        return ids;
    }
}
