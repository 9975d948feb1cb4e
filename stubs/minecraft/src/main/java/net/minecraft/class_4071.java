package net.minecraft;

/** Stand-in for Minecraft's Overlay: a layer drawn over the screen while resources load. */
public abstract class class_4071 extends class_332 implements class_4068 {
}
