package net.minecraft;

/** Stand-in for Minecraft's DimensionType: which of the three plain terrains a dimension has. */
public final class class_2874 {
    public static final class_2874 OVERWORLD = new class_2874();
    public static final class_2874 THE_NETHER = new class_2874();
    public static final class_2874 THE_END = new class_2874();

    private class_2874() {}

    /** The nether and end dimension options of a seed. */
    public static class_2370<class_5363> method_28517(long seed) {
        class_2370<class_5363> options = new class_2370<>(class_5363.REGISTRY);
        options.method_10272(class_5363.field_25413, option(THE_NETHER, new class_1966(seed, class_1972.NETHER, null), seed));
        options.method_10272(class_5363.field_25414, option(THE_END, new class_1966(seed, class_1972.END, class_1972.END_CENTRE), seed));
        return options;
    }

    private static class_5363 option(class_2874 type, class_1966 biomes, long seed) {
        return new class_5363(new class_3754(biomes, seed, type));
    }
}
