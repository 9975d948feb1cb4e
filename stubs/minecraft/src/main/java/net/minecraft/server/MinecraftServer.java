/*
 * Keeps the worlds by key, a player manager, advancements and loot tables; each getter returns its
 * field, and this class never fills the worlds map.
 */
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import net.minecraft.class_1937;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_60;

/** Stand-in for Minecraft's MinecraftServer: the worlds by key, the players, the advancements and the loot tables. */
public abstract class MinecraftServer implements Executor {
    protected final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    protected final class_3324 playerManager = new class_3324();
    private final class_2989 advancementLoader = new class_2989();
    private final class_60 lootManager = new class_60();

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getWorld */
    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    /** getAdvancementLoader */
    public class_2989 method_3851() {
        return advancementLoader;
    }

    /** getLootManager */
    public class_60 method_3857() {
        return lootManager;
    }
}
