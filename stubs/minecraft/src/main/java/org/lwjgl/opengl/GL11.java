package org.lwjgl.opengl;

/** Stand-in for LWJGL's GL11: no GL context here, every call does nothing. */
public final class GL11 {
    public static final int GL_SCISSOR_TEST = 3089;

    public static void glEnable(int target) {}
    public static void glDisable(int target) {}
    public static void glScissor(int x, int y, int width, int height) {}
}
