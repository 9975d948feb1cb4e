package net.minecraft;

/** Stand-in for Minecraft's InputUtil: holds the input type. */
public class class_3675 {
    /** Stand-in for InputUtil.Type. */
    public enum class_307 {
        field_1668
    }
}
