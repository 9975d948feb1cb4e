package net.minecraft;

/** Stand-in for Minecraft's ClientStatusC2SPacket. */
public class class_2799 implements class_2596 {
    public class_2799(class_2800 mode) {
    }

    /** Stand-in for ClientStatusC2SPacket.Mode. */
    public enum class_2800 {
        field_12775
    }
}
