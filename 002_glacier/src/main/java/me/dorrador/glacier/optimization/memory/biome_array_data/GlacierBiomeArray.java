/*
 * Stands in for class_4548 by keeping all biome data in one BiomeArrayData object, and passes null
 * to the superclass array. Every override here reads only that object. Each convenience
 * constructor funnels into the one taking the data. The data is built from a position plus
 * class_1966, from a class_2540 buffer, or from raw ids. The inherited field_20649 is used as the
 * size. Export, buffer writing, copying and coordinate lookup all delegate to the data object.
 */
package me.dorrador.glacier.optimization.memory.biome_array_data;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2540;
import net.minecraft.class_4548;

public class GlacierBiomeArray extends class_4548 {
    private final BiomeArrayData data;

    public GlacierBiomeArray(BiomeArrayData data) {
        super((class_1959[]) null);
        this.data = data;
    }

    public GlacierBiomeArray(class_1923 chunkPos, class_1966 biomeSource) {
        this(BiomeArrayData.create(chunkPos, biomeSource, field_20649));
    }

    public GlacierBiomeArray(class_2540 buf) {
        this(BiomeArrayData.create(buf, field_20649));
    }

    /**
     * Non-null rawIds become the data directly. Only null rawIds trigger generation from
     * chunkPos and biomeSource.
     */
    public GlacierBiomeArray(class_1923 chunkPos, class_1966 biomeSource, int[] rawIds) {
        this(rawIds != null
                ? BiomeArrayData.create(rawIds)
                : BiomeArrayData.create(chunkPos, biomeSource, field_20649));
    }

    @Override
    public int[] method_22401() {
        return this.data.toIntArray();
    }

    @Override
    public void method_22402(class_2540 buf) {
        this.data.toPacket(buf);
    }

    @Override
    public class_4548 method_22403() {
        return new GlacierBiomeArray(this.data.copy());
    }

    @Override
    public class_1959 method_16359(int x, int y, int z) {
        return this.data.getBiomeForNoiseGen(x, y, z);
    }
}
