package net.minecraft;

/** Stand-in for Minecraft's Toast. */
public interface class_368 {
}
