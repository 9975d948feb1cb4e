package net.minecraft;

/** Stand-in for Minecraft's Chunk: its sixteen sections of 16 x 16 x 16 blocks (null when empty). */
public interface class_2791 {
    class_2826[] method_12006();
}
