package net.minecraft;

/** Stand-in for Minecraft's Path: here a straight line to its target. */
public class class_11 {
    final class_2338 target;

    class_11(class_2338 target) {
        this.target = target;
    }
}
