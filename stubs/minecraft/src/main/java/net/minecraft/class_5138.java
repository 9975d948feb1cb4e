package net.minecraft;

/** Stand-in for Minecraft's StructureAccessor (a type only here). */
public class class_5138 {
}
