package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft's ChunkRandom: a Random seeded per structure region. */
public class class_2919 extends Random {
    /** setRegionSeed: the seed of one structure region (vanilla's formula). */
    public void setRegionSeed(long worldSeed, int regionX, int regionZ, int salt) {
        setSeed(regionX * 341873128712L + regionZ * 132897987541L + worldSeed + salt);
    }
}
