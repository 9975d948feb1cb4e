package net.minecraft;

/** Stand-in for Minecraft's TickableElement. */
public interface class_4893 {
    void method_25393();
}
