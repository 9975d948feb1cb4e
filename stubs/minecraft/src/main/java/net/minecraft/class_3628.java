package net.minecraft;

/** Stand-in for Minecraft's LayerSampleContext: a layer randomness source seeded per position. */
public interface class_3628<R extends class_3625> extends class_3630 {
    /** initSeed */
    void method_15830(long x, long z);

    /** choose one of two */
    default int method_16670(int a, int b) {
        return method_15834(2) == 0 ? a : b;
    }

    /** choose one of four */
    default int method_16669(int a, int b, int c, int d) {
        int i = method_15834(4);
        return i == 0 ? a : i == 1 ? b : i == 2 ? c : d;
    }
}
