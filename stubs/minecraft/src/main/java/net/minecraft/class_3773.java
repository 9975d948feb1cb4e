package net.minecraft;

/** Stand-in for Minecraft's StructurePieceType (a type only here). */
public interface class_3773 {
}
