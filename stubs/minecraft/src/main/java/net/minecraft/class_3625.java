package net.minecraft;

/** Stand-in for Minecraft's LayerSampler: a biome layer's value at a position. */
@FunctionalInterface
public interface class_3625 {
    int method_15825(int x, int z);
}
