package net.minecraft;

/** Stand-in for Minecraft's Difficulty: the difficulty the code names. */
public enum class_1267 {
    field_5805
}
