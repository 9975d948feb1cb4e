package com.mojang.blaze3d.systems;

/** Stand-in for Minecraft's RenderSystem: no GL context here, every call does nothing. */
public final class RenderSystem {
    public static void pushMatrix() {}
    public static void popMatrix() {}
    public static void translatef(float x, float y, float z) {}
    public static void scalef(float x, float y, float z) {}
    public static void color4f(float red, float green, float blue, float alpha) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
}
