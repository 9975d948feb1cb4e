package net.minecraft;

/** Stand-in for Minecraft's GameMode: the modes the code names. */
public enum class_1934 {
    field_9215,
    field_9219
}
