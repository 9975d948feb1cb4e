package net.minecraft;

/** Stand-in for Minecraft's PathNodeMaker (a type only here). */
public class class_8 {
}
