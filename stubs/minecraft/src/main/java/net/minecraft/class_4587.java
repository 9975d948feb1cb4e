package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for Minecraft's MatrixStack: nothing is drawn; only translation and scale are kept, so that the text
 * renderer can tell where a string lies on the GUI.
 */
public class class_4587 {
    /** Each entry: x and y offset, x and y scale; the top is the current one. */
    private final Deque<float[]> stack = new ArrayDeque<>(List.of(new float[] {0, 0, 1, 1}));

    public void method_22903() { stack.push(stack.peek().clone()); }

    public void method_22909() { stack.pop(); }

    public void method_22904(double x, double y, double z) {
        float[] m = stack.peek();
        m[0] += x * m[2];
        m[1] += y * m[3];
    }

    public void method_22905(float x, float y, float z) {
        float[] m = stack.peek();
        m[2] *= x;
        m[3] *= y;
    }

    /** The point (x, y) as drawn through this stack, on the GUI: "x,y". */
    public String onGui(float x, float y) {
        float[] m = stack.peek();
        return Math.round(m[0] + x * m[2]) + "," + Math.round(m[1] + y * m[3]);
    }
}
