package net.minecraft;

/** Stand-in for Minecraft's BlockTags (over this stand-in's blocks). */
public final class class_3481 {
    public static final class_3494.class_5123<class_2248> field_15503 = class_3494.of(class_2246.field_10503);
    public static final class_3494.class_5123<class_2248> field_15475 = class_3494.of(class_2246.field_10431);
}
