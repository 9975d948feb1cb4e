package net.minecraft;

/** Stand-in for Minecraft's StringRenderable: a piece of text. */
public interface class_5348 {
    String getString();
}
