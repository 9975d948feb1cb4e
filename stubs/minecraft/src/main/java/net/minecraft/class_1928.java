package net.minecraft;

/** Stand-in for Minecraft's GameRules: the code only makes the default rules. */
public class class_1928 {
}
