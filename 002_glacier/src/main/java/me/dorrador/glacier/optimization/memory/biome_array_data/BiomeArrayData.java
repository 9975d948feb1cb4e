package me.dorrador.glacier.optimization.memory.biome_array_data;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2378;
import net.minecraft.class_2540;

/**
 * The biomes of one chunk, laid out as vanilla's BiomeArray lays them out (x fastest, then z, then y; 4 x 4 cells per
 * layer). A chunk whose cells all hold one biome is stored as that biome alone.
 */
public interface BiomeArrayData {

    /**
     * Samples the source at the chunk's cells as vanilla does, cell i at (x + (i & 3), i >> 4, z + (i >> 2 & 3)) in
     * biome coordinates.
     */
    static BiomeArrayData create(class_1923 chunkPos, class_1966 biomeSource, int length) {
        class_1959[] biomes = new class_1959[length];
        for (int i = 0; i < length; i++) {
            biomes[i] = biomeSource.method_16359((chunkPos.field_9181 << 2) + (i & 3), i >> 4, (chunkPos.field_9180 << 2) + (i >> 2 & 3));
        }
        return create(biomes);
    }

    static BiomeArrayData create(class_2540 buf, int length) {
        int[] rawIds = new int[length];
        for (int i = 0; i < length; i++) {
            rawIds[i] = buf.readInt();
        }
        return create(rawIds);
    }

    static BiomeArrayData create(int[] rawIds) {
        class_1959[] biomes = new class_1959[rawIds.length];
        for (int i = 0; i < rawIds.length; i++) {
            biomes[i] = class_2378.field_11153.method_10200(rawIds[i]);
        }
        return create(biomes);
    }

    /**
     * One biome throughout gives a SingleBiomeArrayData; any other cell keeps the whole array.
     */
    static BiomeArrayData create(class_1959[] biomes) {
        for (class_1959 biome : biomes) {
            if (biome != biomes[0]) {
                return new ArrayBiomeArrayData(biomes);
            }
        }
        return new SingleBiomeArrayData(biomes[0], biomes.length);
    }

    int[] toIntArray();

    void toPacket(class_2540 buf);

    BiomeArrayData copy();

    class_1959 getBiomeForNoiseGen(int x, int y, int z);
}
