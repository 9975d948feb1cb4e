/*
 * One shared zero-length class_55 array, reusable since it holds no elements.
 */
package me.dorrador.glacier.optimization.memory.empty_arrays;

import net.minecraft.class_55;

public class LootPoolArray {
    public static final class_55[] EMPTY = new class_55[0];
}
