package me.dorrador.glacier.optimization.memory.biome_array_data;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2540;

/**
 * Keeps one biome per cell, for chunks whose cells differ.
 */
public class ArrayBiomeArrayData implements BiomeArrayData {
    private final class_1959[] biomes;

    public ArrayBiomeArrayData(class_1959[] biomes) {
        this.biomes = biomes;
    }

    @Override
    public int[] toIntArray() {
        int[] intArray = new int[this.biomes.length];
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] = class_2378.field_11153.method_10249(this.biomes[i]);
        }
        return intArray;
    }

    @Override
    public void toPacket(class_2540 buf) {
        for (class_1959 biome : this.biomes) {
            buf.writeInt(class_2378.field_11153.method_10249(biome));
        }
    }

    @Override
    public BiomeArrayData copy() {
        return new ArrayBiomeArrayData(this.biomes.clone());
    }

    /**
     * y is clamped to the layers held, so y = -1 reads the bottom layer, as vanilla's array does.
     */
    @Override
    public class_1959 getBiomeForNoiseGen(int x, int y, int z) {
        int top = this.biomes.length / 16 - 1;
        return this.biomes[Math.max(0, Math.min(y, top)) << 4 | (z & 3) << 2 | x & 3];
    }
}
