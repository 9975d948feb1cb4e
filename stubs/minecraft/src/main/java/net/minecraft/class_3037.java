package net.minecraft;

/** Stand-in for Minecraft's FeatureConfig (a marker). */
public interface class_3037 {
}
