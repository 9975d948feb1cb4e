package net.minecraft;

/** Stand-in for Minecraft's VertexConsumer. */
public interface class_4588 {
    class_4588 method_22912(double x, double y, double z);
    class_4588 method_22913(float u, float v);
    void method_1344();
}
