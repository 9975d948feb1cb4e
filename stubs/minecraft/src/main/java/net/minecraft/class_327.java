package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's TextRenderer. Nothing is drawn: each string drawn is recorded after the box it lies in on
 * the GUI ("left,top-right,bottom | text"), so that a screen can be read. Every character is 6 pixels wide, lines are
 * 9 high.
 */
public class class_327 {
    private final List<String> drawn = new ArrayList<>();

    /** The strings drawn since the last call, in order; clears the record. */
    public List<String> takeDrawn() {
        List<String> out = new ArrayList<>(drawn);
        drawn.clear();
        return out;
    }

    private int record(class_4587 matrices, String text, float x, float y) {
        int width = method_1727(text);
        if (text != null && !text.isEmpty()) {
            drawn.add(matrices.onGui(x, y) + "-" + matrices.onGui(x + width, y + 9) + " | " + text);
        }
        return width;
    }

    public int method_1720(class_4587 matrices, String text, float x, float y, int color) {
        return record(matrices, text, x, y);
    }

    public int method_1729(class_4587 matrices, String text, float x, float y, int color) {
        return record(matrices, text, x, y);
    }

    public int method_27517(class_4587 matrices, class_5348 text, float x, float y, int color) {
        return record(matrices, text.getString(), x, y);
    }

    public int method_1727(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public String method_27523(String text, int width) {
        return text.length() * 6 <= width ? text : text.substring(0, Math.max(0, width / 6));
    }
}
