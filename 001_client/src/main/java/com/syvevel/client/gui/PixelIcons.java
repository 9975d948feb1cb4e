/*
 * Stores small icons as character grids and paints each one with one filled rectangle per opaque
 * character. gear and magnifier return the shared arrays themselves, so callers must not modify
 * them.
 */
package com.syvevel.client.gui;

import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * 像素图标：每个图标是一组等长字符串行，{@code #} 浅色、{@code o} 深色描边、其它透明，
 * 绘制时按目标尺寸缩放成矩形块。
 */
public final class PixelIcons {

    private static final int LIGHT = 0xFFEDEDED;
    private static final int DARK = 0xFF35353A;

    /**
     * Each icon here is 12 rows of 12 characters; draw takes the row count and row lengths from
     * the array itself.
     */
    private static final String[] GEAR = {
            ".....oo.....",
            "..o.o##o.o..",
            ".o#o####o#o.",
            "..o######o..",
            ".o###oo###o.",
            "o###o..o###o",
            "o###o..o###o",
            ".o###oo###o.",
            "..o######o..",
            ".o#o####o#o.",
            "..o.o##o.o..",
            ".....oo.....",
    };

    private static final String[] MAGNIFIER = {
            "..oooo......",
            ".o####o.....",
            "o##oo##o....",
            "o#o..o#o....",
            "o#o..o#o....",
            "o##oo##o....",
            ".o####o.....",
            "..oooo#o....",
            "......o#o...",
            ".......o#o..",
            "........o#o.",
            ".........oo.",
    };

    private PixelIcons() {}

    public static String[] gear() { return GEAR; }

    public static String[] magnifier() { return MAGNIFIER; }

    /** 把图标画进 (x, y) 起的 size×size 方块。 */
    public static void draw(class_4587 matrices, String[] icon, int x, int y, int size) {
        int rows = icon.length;
        for (int r = 0; r < rows; r++) {
            int cols = icon[r].length();
            // Cell edges come from integer division of each row's start and end, so uneven cells
            // still fill the square without gaps. For example, 12 rows in size 16 give row heights
            // of 1 or 2 pixels.
            int y0 = y + r * size / rows, y1 = y + (r + 1) * size / rows;
            for (int c = 0; c < cols; c++) {
                char p = icon[r].charAt(c);
                // Any character other than # or o, such as '.', is skipped and so stays
                // transparent.
                if (p != '#' && p != 'o') continue;
                // Column edges use each row's own length, so every row is stretched across the
                // full size, even if rows differ in length.
                class_332.method_25294(matrices, x + c * size / cols, y0, x + (c + 1) * size / cols, y1,
                        p == '#' ? LIGHT : DARK);
            }
        }
    }
}
