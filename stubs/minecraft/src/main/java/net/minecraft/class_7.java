package net.minecraft;

/** Stand-in for Minecraft's PathNodeType (the few kinds a walking mob cares about). */
public enum class_7 {
    OPEN, WALKABLE, WATER, LAVA
}
