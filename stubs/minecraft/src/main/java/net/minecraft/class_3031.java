package net.minecraft;

import java.util.Random;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's Feature: a world-generation feature placed from a config. */
public abstract class class_3031<FC extends class_3037> {
    public class_3031(Codec<FC> configCodec) {
    }

    /** generate */
    public abstract boolean method_13151(class_5281 world, class_5138 structures, class_2794 generator, Random random,
            class_2338 pos, FC config);

    /** isStone */
    protected static boolean method_23395(class_2248 block) {
        return block == class_2246.field_10340 || block == class_2246.field_10474 || block == class_2246.field_10508
                || block == class_2246.field_10115;
    }

    /** isSoil */
    protected static boolean method_23396(class_2248 block) {
        // Accepts only two blocks; Minecraft's isSoil also accepts podzol, coarse dirt and
        // mycelium.
        return block == class_2246.field_10566 || block == class_2246.field_10219;
    }
}
