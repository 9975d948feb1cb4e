package net.minecraft;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_1959.class_1961;

/** Stand-in for Minecraft's Biomes: the biomes of this stand-in, registered under their vanilla raw ids. */
public final class class_1972 {
    private static final class_5312<?, ?> VILLAGE = class_3195.field_24858.method_28659(class_3111.field_13603);
    private static final class_5312<?, ?> PYRAMID = class_3195.field_24847.method_28659(class_3111.field_13603);
    private static final class_5312<?, ?> OUTPOST = class_3195.field_24843.method_28659(class_3111.field_13603);
    private static final class_5312<?, ?> FORTRESS = class_3195.field_24855.method_28659(class_3111.field_13603);
    private static final class_5312<?, ?> BASTION = class_3195.field_24860.method_28659(class_3111.field_13603);
    private static final class_5312<?, ?> END_CITY = class_3195.field_24856.method_28659(class_3111.field_13603);

    public static final class_1959 field_9410 = register(38, "wooded_badlands_plateau", class_1961.MESA);
    public static final class_1959 field_9433 = register(39, "badlands_plateau", class_1961.MESA);

    static {
        // Only a subset of vanilla's biomes is registered here, so raw ids such as 13 stay empty
        // and look up as null, where vanilla registers a biome there.
        register(0, "ocean", class_1961.OCEAN);
        // Each biome carries only the structures listed here, fewer than vanilla, which also
        // starts mineshafts and strongholds in biomes such as plains.
        register(1, "plains", class_1961.PLAINS, VILLAGE, OUTPOST);
        register(2, "desert", class_1961.DESERT, VILLAGE, PYRAMID, OUTPOST);
        register(3, "mountains", class_1961.EXTREME_HILLS);
        register(4, "forest", class_1961.FOREST);
        register(5, "taiga", class_1961.TAIGA, VILLAGE, OUTPOST);
        register(6, "swamp", class_1961.SWAMP);
        register(7, "river", class_1961.RIVER);
        register(8, "nether_wastes", class_1961.NETHER, FORTRESS, BASTION);
        register(9, "the_end", class_1961.THEEND);
        register(10, "frozen_ocean", class_1961.OCEAN);
        register(11, "frozen_river", class_1961.RIVER);
        register(12, "snowy_tundra", class_1961.ICY, VILLAGE, OUTPOST);
        register(14, "mushroom_fields", class_1961.MUSHROOM);
        register(15, "mushroom_field_shore", class_1961.MUSHROOM);
        register(16, "beach", class_1961.BEACH);
        register(21, "jungle", class_1961.JUNGLE);
        register(24, "deep_ocean", class_1961.OCEAN);
        register(27, "birch_forest", class_1961.FOREST);
        register(35, "savanna", class_1961.SAVANNA, VILLAGE, OUTPOST);
        register(37, "badlands", class_1961.MESA);
        register(40, "small_end_islands", class_1961.THEEND);
        register(41, "end_midlands", class_1961.THEEND, END_CITY);
        register(42, "end_highlands", class_1961.THEEND, END_CITY);
        register(43, "end_barrens", class_1961.THEEND);
        String[] oceans = {"warm_ocean", "lukewarm_ocean", "cold_ocean", "deep_warm_ocean", "deep_lukewarm_ocean",
                "deep_cold_ocean", "deep_frozen_ocean"};
        for (int i = 0; i < oceans.length; i++) register(44 + i, oceans[i], class_1961.OCEAN);
        register(129, "sunflower_plains", class_1961.PLAINS);
        register(170, "soul_sand_valley", class_1961.NETHER, FORTRESS, BASTION);
        register(171, "crimson_forest", class_1961.NETHER, FORTRESS, BASTION);
        register(172, "warped_forest", class_1961.NETHER, FORTRESS, BASTION);
        register(173, "basalt_deltas", class_1961.NETHER, FORTRESS);
    }

    /**
     * The biomes each dimension's biome source picks from (raw ids; one listed twice is picked twice as often), and
     * the biomes a spawn may be in.
     */
    static final List<class_1959> OVERWORLD = byIds(1, 1, 2, 2, 3, 4, 5, 6, 12, 21, 27, 35, 39, 0, 24, 44, 46);
    static final List<class_1959> NETHER = byIds(8, 170, 171, 172, 173);
    static final List<class_1959> END = byIds(40, 41, 42, 43);
    static final List<class_1959> SPAWN = byIds(4, 1, 5, 21);
    static final class_1959 END_CENTRE = class_2378.field_11153.method_10200(9);

    private static class_1959 register(int rawId, String id, class_1961 category, class_5312<?, ?>... structures) {
        class_2370<class_1959> biomes = (class_2370<class_1959>) class_2378.field_11153;
        return biomes.method_10273(rawId, class_5321.method_29179(biomes.key, new class_2960(id)), new class_1959(category, structures));
    }

    private static List<class_1959> byIds(int... rawIds) {
        return Arrays.stream(rawIds).mapToObj(class_2378.field_11153::method_10200).toList();
    }
}
