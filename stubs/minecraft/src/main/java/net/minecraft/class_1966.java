package net.minecraft;

import java.util.List;
import java.util.Random;

/**
 * Stand-in for Minecraft's BiomeSource: a plain seeded noise picks one biome of its list for each cell of 32 x 32
 * biome coordinates (128 blocks); an optional centre biome covers the first 1024 blocks around the origin (the End).
 */
public class class_1966 implements class_4543.class_4544 {
    private final long seed;
    private final List<class_1959> biomes;
    private final class_1959 centre;

    public class_1966(long seed, List<class_1959> biomes, class_1959 centre) {
        this.seed = seed;
        this.biomes = biomes;
        this.centre = centre;
    }

    /** getSpawnBiomes */
    public List<class_1959> method_8759() {
        return class_1972.SPAWN;
    }

    /** locateBiome: a random one of the positions within radius blocks whose biome is listed, or null. */
    public class_2338 method_8762(int x, int y, int z, int radius, List<class_1959> biomes, Random random) {
        int r = radius >> 2;
        class_2338 found = null;
        int count = 0;
        for (int dz = -r; dz <= r; dz++) {
            for (int dx = -r; dx <= r; dx++) {
                int bx = (x >> 2) + dx;
                int bz = (z >> 2) + dz;
                if (biomes.contains(method_16359(bx, y >> 2, bz)) && random.nextInt(++count) == 0) {
                    found = new class_2338(bx << 2, y, bz << 2);
                }
            }
        }
        return found;
    }

    @Override
    public class_1959 method_16359(int x, int y, int z) {
        if (centre != null && (long) x * x + (long) z * z <= 256L * 256L) return centre;
        return biomes.get((int) Math.floorMod(class_3754.hash(seed, x >> 5, z >> 5), (long) biomes.size()));
    }
}
