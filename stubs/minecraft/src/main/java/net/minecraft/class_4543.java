package net.minecraft;

/** Stand-in for Minecraft's BiomeAccess: only its Storage interface. */
public class class_4543 {
    /** Stand-in for Minecraft's BiomeAccess.Storage: biomes by biome coordinates (a block's coordinate >> 2). */
    public interface class_4544 {
        class_1959 method_16359(int x, int y, int z);
    }
}
