package net.minecraft;

/** Stand-in for Minecraft's Drawable. */
public interface class_4068 {
    void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta);
}
