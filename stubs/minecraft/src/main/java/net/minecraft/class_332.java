package net.minecraft;

/** Stand-in for Minecraft's DrawableHelper: nothing is drawn but text, which the text renderer records. */
public abstract class class_332 {
    /**
     * Empty here; Minecraft's fill paints this rectangle in color.
     */
    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
    }

    public static void method_27534(class_4587 matrices, class_327 renderer, class_5348 text, int x, int y, int color) {
        renderer.method_27517(matrices, text, x - renderer.method_27525(text) / 2f, y, color);
    }

    public static void method_25290(class_4587 matrices, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void method_25302(class_4587 matrices, int x, int y, int u, int v, int width, int height) {
    }

    public void method_25300(class_4587 matrices, class_327 renderer, String text, int x, int y, int color) {
        renderer.method_1720(matrices, text, x - renderer.method_1727(text) / 2f, y, color);
    }
}
