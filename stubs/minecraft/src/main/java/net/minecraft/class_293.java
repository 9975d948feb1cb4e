package net.minecraft;

/** Stand-in for Minecraft's VertexFormat. */
public class class_293 {
}
