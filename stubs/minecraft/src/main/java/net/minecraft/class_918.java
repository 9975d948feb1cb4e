package net.minecraft;

/** Stand-in for Minecraft's ItemRenderer: nothing is drawn. */
public class class_918 {
    public void method_4023(class_1799 stack, int x, int y) {}
}
