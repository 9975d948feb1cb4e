package net.minecraft;

/** Stand-in for Minecraft's DefaultFeatureConfig: the config of a feature that takes none. */
public class class_3111 implements class_3037 {
    public static final class_3111 field_13603 = new class_3111();
}
