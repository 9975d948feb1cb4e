package net.minecraft;

/** Stand-in for Minecraft's Potions: the potions the code names, plus the empty one. */
public final class class_1847 {
    public static final class_1842 field_8984 = new class_1842("empty");
    public static final class_1842 field_8991 = new class_1842("water");
    public static final class_1842 field_8978 = new class_1842("strength");
    public static final class_1842 field_8987 = new class_1842("fire_resistance");
}
