package net.minecraft;

/** Stand-in for Minecraft's MergingLayer: a layer over two parents. */
public interface class_3659 extends class_3741 {
    int method_15861(class_3630 context, class_3625 sampler1, class_3625 sampler2, int x, int z);
}
