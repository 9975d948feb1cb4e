/*
 * Represents a biome array whose length entries all hold one biome, storing just that biome and
 * the count. Exports expand it on demand from the biome's raw id in class_2378.field_11153, and
 * lookups ignore x, y and z.
 */
package me.dorrador.glacier.optimization.memory.biome_array_data;

import java.util.Arrays;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2540;

public class SingleBiomeArrayData implements BiomeArrayData {
    private final class_1959 biome;
    private final int length;

    public SingleBiomeArrayData(class_1959 biome, int length) {
        this.biome = biome;
        this.length = length;
    }

    @Override
    public int[] toIntArray() {
        int[] intArray = new int[this.length];
        Arrays.fill(intArray, class_2378.field_11153.method_10249(this.biome));
        return intArray;
    }

    @Override
    public void toPacket(class_2540 buf) {
        // The raw id is fetched once before the loop; a length of 64 writes 64 equal ints.
        int rawId = class_2378.field_11153.method_10249(this.biome);
        for (int i = 0; i < this.length; i++) {
            buf.writeInt(rawId);
        }
    }

    @Override
    public BiomeArrayData copy() {
        return new SingleBiomeArrayData(this.biome, this.length);
    }

    @Override
    public class_1959 getBiomeForNoiseGen(int x, int y, int z) {
        return this.biome;
    }
}
