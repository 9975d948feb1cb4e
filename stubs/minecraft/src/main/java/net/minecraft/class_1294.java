/*
 * Five named effects only, none registered.
 */
package net.minecraft;

/** Stand-in for Minecraft's StatusEffects: the effects the code names. */
public final class class_1294 {
    public static final class_1291 field_5910 = new class_1291("strength");
    public static final class_1291 field_5899 = new class_1291("poison");
    public static final class_1291 field_5925 = new class_1291("night_vision");
    public static final class_1291 field_5900 = new class_1291("dolphins_grace");
    public static final class_1291 field_5912 = new class_1291("glowing");
}
