package net.minecraft;

/** Stand-in for Minecraft's LayerRandomnessSource. */
public interface class_3630 {
    /** nextInt */
    int method_15834(int bound);
}
