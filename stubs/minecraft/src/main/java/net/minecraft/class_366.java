package net.minecraft;

/** Stand-in for Minecraft's AdvancementToast: the toast shown for an advancement made. */
public class class_366 implements class_368 {
}
