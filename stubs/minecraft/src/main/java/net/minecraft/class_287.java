package net.minecraft;

/** Stand-in for Minecraft's BufferBuilder: takes vertices and draws nothing. */
public class class_287 implements class_4588 {
    public void method_1328(int drawMode, class_293 format) {}

    @Override
    public class_4588 method_22912(double x, double y, double z) {
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        return this;
    }

    @Override
    public void method_1344() {}
}
