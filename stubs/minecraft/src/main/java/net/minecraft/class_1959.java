package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's Biome: its category and the structures that may start in it. */
public class class_1959 {
    private final class_1961 category;
    private final List<class_5312<?, ?>> structures;

    public class_1959(class_1961 category, class_5312<?, ?>... structures) {
        this.category = category;
        this.structures = List.of(structures);
    }

    public class_1961 method_8688() {
        return category;
    }

    public Iterable<class_5312<?, ?>> method_28413() {
        return structures;
    }

    /** Stand-in for Minecraft's Biome.Category (field_9371 is NONE). */
    public enum class_1961 {
        field_9371, TAIGA, EXTREME_HILLS, JUNGLE, MESA, PLAINS, SAVANNA, ICY, THEEND, BEACH, FOREST, OCEAN, DESERT, RIVER,
        SWAMP, MUSHROOM, NETHER
    }
}
