package net.minecraft;

/**
 * Stand-in for Minecraft's SurfaceChunkGenerator: plain seeded terrain (smooth value noise) for the three dimension
 * types: overworld land from y 50 to 80 with the sea up to y 62, nether ground from 32 to 96, and an End of a
 * main island, void up to 1000 blocks out, then scattered islands.
 */
public class class_3754 extends class_2794 {
    static final int SEA_LEVEL = 63;
    final long seed;
    private final class_2874 type;

    public class_3754(class_1966 biomeSource, long seed, class_2874 type) {
        super(biomeSource, new class_5311(class_5311.DEFAULT_STRUCTURES));
        this.seed = seed;
        this.type = type;
    }

    @Override
    public int method_16397(int x, int z, class_2902.class_2903 heightmap) {
        int h = height(type, seed, x, z);
        return type == class_2874.OVERWORLD && heightmap.counts(class_2246.field_10382.method_9564()) ? Math.max(h, SEA_LEVEL) : h;
    }

    /** The y above a column's top solid block; 0 where the End has no ground. */
    static int height(class_2874 type, long seed, int x, int z) {
        if (type == class_2874.THE_NETHER) return 32 + (int) (noise(seed, x, z, 4) * 64);
        if (type == class_2874.OVERWORLD) return 50 + (int) (noise(seed, x, z, 4) * 30);
        long d2 = (long) x * x + (long) z * z;
        if (d2 < 100 * 100) return 60;
        if (d2 < 1000 * 1000) return 0;
        double n = noise(seed, x, z, 5);
        return n < 0.45 ? 0 : 40 + (int) (n * 40);
    }

    /** Value noise in [0, 1): seeded values at a grid of 2^shift blocks, interpolated between them. */
    private static double noise(long seed, int x, int z, int shift) {
        int gx = x >> shift;
        int gz = z >> shift;
        double fx = (x - (gx << shift)) / (double) (1 << shift);
        double fz = (z - (gz << shift)) / (double) (1 << shift);
        double top = cell(seed, gx, gz) * (1 - fx) + cell(seed, gx + 1, gz) * fx;
        double bottom = cell(seed, gx, gz + 1) * (1 - fx) + cell(seed, gx + 1, gz + 1) * fx;
        return top * (1 - fz) + bottom * fz;
    }

    private static double cell(long seed, int gx, int gz) {
        return (hash(seed * 0x5DEECE66DL, gx, gz) >>> 11) / (double) (1L << 53);
    }

    /** A seeded hash of a grid cell, shared with the biome source. */
    static long hash(long seed, int x, int z) {
        long h = seed ^ x * 0x9E3779B97F4A7C15L ^ z * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ h >>> 31) * 0xBF58476D1CE4E5B9L;
        return h ^ h >>> 29;
    }
}
