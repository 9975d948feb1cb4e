package com.syvevel.client.loot;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.MatchManager;
import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.mixin.LootContextAccessor;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_181;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_47;
import net.minecraft.class_52;
import net.minecraft.class_60;
import net.minecraft.server.MinecraftServer;

/**
 * Replaces the random source of tracked loot tables with a deterministic shared one inside
 * SyveVel worlds.
 * <p>
 * Determinism: drop #k for a slot is always seeded with mix(overworldSeed, slot, k), so the
 * sequence depends only on the world seed and how many drops of that slot were rolled.
 * Contexts that provably were not caused by a player keep their own random, but for the piglin
 * barter: the player's gold starts it, though its context's entity is the piglin.
 */
public final class SharedLootRng {

    public enum Slot {
        FLINT   ("minecraft:blocks/gravel",             "沙砾→燧石"),
        BLAZE_ROD("minecraft:entities/blaze",           "烈焰人→烈焰棒"),
        IRON_INGOT("minecraft:entities/iron_golem",     "铁傀儡→铁锭"),
        WITHER_SKULL("minecraft:entities/wither_skeleton", "凋零骷髅→头颅"),
        BARTER  ("minecraft:gameplay/piglin_bartering", "猪灵交易（原版部分）"),
        /** 无对应战利品表——仅供猪灵交易的额外加成使用 */
        BARTER_BOOST(null,                              "猪灵交易（额外加成）");

        private final class_2960 tableId;
        private final String label;
        Slot(String tableId, String label) {
            this.tableId = tableId == null ? null : new class_2960(tableId);
            this.label = label;
        }
    }

    /** Marker so an already shared random is not replaced again. */
    public static final class SharedRandom extends Random {
        SharedRandom(long seed) { super(seed); }
    }

    private static final int[] COUNTERS = new int[Slot.values().length];

    private static boolean hookAliveReported = false;

    private SharedLootRng() {}

    /** Mixin hook: if this loot table is tracked, replace the context's random with the shared one. */
    public static void applyTo(class_52 table, class_47 context) {
        if (table == null || context == null) return;
        if (!MatchManager.isSyveVelWorld()) return;
        if (context.method_294() instanceof SharedRandom) return; // already replaced
        class_3218 world = context.method_299();
        if (world == null) return;
        Slot slot = slotOf(table, world);
        if (slot == null) return;
        if (slot != Slot.BARTER && provablyNotPlayerCaused(context)) return;
        ((LootContextAccessor) context).syvevel$setRandom(next(slot, world));
    }

    /**
     * Shared random for the extra piglin barter bonus, taken from its own dedicated slot.
     * Returns null outside SyveVel worlds.
     */
    public static Random barterBoostRandom(class_3218 world) {
        if (world == null || !MatchManager.isSyveVelWorld()) return null;
        return next(Slot.BARTER_BOOST, world);
    }

    /** Restarts all slot counters. */
    public static void reset() {
        Arrays.fill(COUNTERS, 0);
        hookAliveReported = false;
    }

    private static Random next(Slot slot, class_3218 world) {
        int index = COUNTERS[slot.ordinal()]++;
        long seed = mix(baseSeed(world), slot.ordinal(), index);
        if (!hookAliveReported) {
            hookAliveReported = true;
            SyveVelClient.LOGGER.info("[共享随机] 掉落随机源已接管（首个命中：{}）", slot.label);
        }
        if (SyveVelOptions.get().logSharedRng) {
            SyveVelClient.LOGGER.info("[共享随机] {} #{} seed={}", slot.label, index, seed);
        }
        return new SharedRandom(seed);
    }

    private static Slot slotOf(class_52 table, class_3218 world) {
        MinecraftServer server = world.method_8503();
        if (server == null) return null;
        class_60 manager = server.method_3857();
        if (manager == null) return null;
        for (Slot slot : Slot.values()) {
            if (slot.tableId != null && manager.method_367(slot.tableId) == table) return slot;
        }
        return null;
    }

    /** True only when the context provably has no dealing player (so no player-correlated luck). */
    private static boolean provablyNotPlayerCaused(class_47 context) {
        if (context.method_300(class_181.field_1233)) return false;
        if (!context.method_300(class_181.field_1226)) return false;
        class_1297 entity = context.method_296(class_181.field_1226);
        return entity != null && !(entity instanceof class_1657);
    }

    private static long baseSeed(class_3218 world) {
        MinecraftServer server = world.method_8503();
        class_3218 overworld = server == null ? null : server.method_30002();
        return overworld != null ? overworld.method_8412() : world.method_8412();
    }

    private static long mix(long base, int slot, int index) {
        long h = base + 0x9E3779B97F4A7C15L * (slot + 1L) + 0x165667B19E3779F9L * (index + 1L);
        h ^= h >>> 30; h *= 0xBF58476D1CE4E5B9L;
        h ^= h >>> 27; h *= 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }
}
