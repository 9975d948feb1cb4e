package net.minecraft;

/** Stand-in for Minecraft's ServerWorldAccess. */
public interface class_5281 extends class_1936 {
    long method_8412();
}
