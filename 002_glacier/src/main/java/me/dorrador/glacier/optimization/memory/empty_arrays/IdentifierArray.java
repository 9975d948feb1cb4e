/*
 * One shared zero-length class_2960 array, reusable since it holds no elements.
 */
package me.dorrador.glacier.optimization.memory.empty_arrays;

import net.minecraft.class_2960;

public class IdentifierArray {
    public static final class_2960[] EMPTY = new class_2960[0];
}
