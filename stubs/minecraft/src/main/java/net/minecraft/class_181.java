package net.minecraft;

/** Stand-in for Minecraft's LootContextParameters (the two the code reads). */
public final class class_181 {
    public static final class_169<class_1297> field_1226 = new class_169<>(new class_2960("this_entity"));
    public static final class_169<class_1657> field_1233 = new class_169<>(new class_2960("last_damage_player"));
}
