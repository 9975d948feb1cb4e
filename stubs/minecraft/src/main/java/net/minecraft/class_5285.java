package net.minecraft;

/** Stand-in for Minecraft's GeneratorOptions: the seed and the options of each dimension. */
public class class_5285 {
    private final long seed;
    private final class_2370<class_5363> options;

    public class_5285(long seed, boolean structures, boolean bonusChest, class_2370<class_5363> options) {
        this.seed = seed;
        this.options = options;
    }

    /** The overworld generator of a seed. */
    public static class_3754 method_28604(long seed) {
        return new class_3754(new class_1966(seed, class_1972.OVERWORLD, null), seed, class_2874.OVERWORLD);
    }

    /** The options with the overworld's generator replaced: the overworld first, then the others as they were. */
    public static class_2370<class_5363> method_28608(class_2370<class_5363> options, class_2794 overworld) {
        class_2370<class_5363> replaced = new class_2370<>(class_5363.REGISTRY);
        replaced.method_10272(class_5363.field_25412, new class_5363(overworld));
        for (class_5363 option : options) {
            class_5321<class_5363> key = class_5321.method_29179(class_5363.REGISTRY, options.method_10221(option));
            if (key != class_5363.field_25412) replaced.method_10272(key, option);
        }
        return replaced;
    }

    /** getSeed */
    public long method_28028() {
        return seed;
    }

    /** getDimensionMap */
    public class_2370<class_5363> method_28609() {
        return options;
    }
}
