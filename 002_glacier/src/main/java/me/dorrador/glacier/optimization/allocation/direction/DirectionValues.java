package me.dorrador.glacier.optimization.allocation.direction;

import net.minecraft.class_2350;

/**
 * DIRECTIONS is one array shared by all callers, so no caller may write into it.
 */
public class DirectionValues {

    /**
     * {@link class_2350#values()} returns a clone of the internal $VALUES array every time it is called.
     * This has some performance cost, especially when iterating over Directions, so we make our own copy:
     */
    public static final class_2350[] DIRECTIONS = class_2350.values();
}
