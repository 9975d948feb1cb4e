/*
 * One shared zero-length class_117 array, reusable since it holds no elements.
 */
package me.dorrador.glacier.optimization.memory.empty_arrays;

import net.minecraft.class_117;

public class LootFunctionArray {
    public static final class_117[] EMPTY = new class_117[0];
}
