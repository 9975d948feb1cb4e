/*
 * One shared zero-length class_5341 array, reusable since it holds no elements.
 */
package me.dorrador.glacier.optimization.memory.empty_arrays;

import net.minecraft.class_5341;

public class LootConditionArray {
    public static final class_5341[] EMPTY = new class_5341[0];
}
