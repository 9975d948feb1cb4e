package net.minecraft;

/** Stand-in for Minecraft's FluidTags. */
public final class class_3486 {
    public static final class_3494.class_5123<class_3611> field_15517 = class_3494.of(class_3612.field_15910);
}
