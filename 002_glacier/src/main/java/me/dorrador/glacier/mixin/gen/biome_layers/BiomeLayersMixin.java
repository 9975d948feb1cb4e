/*
 * Answers whether two raw biome ids count as alike: equal ids match, the two plateau ids match
 * only each other, and other pairs are compared through their registry entries.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2378;
import net.minecraft.class_3645;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;

/**
 * Caches the badlands plateau raw ids and compares those ids directly before looking up biomes.
 */
@Mixin(class_3645.class)
public abstract class BiomeLayersMixin {
    /**
     * Resolved once when the static fields initialise, through
     * class_2378.field_11153.method_10249, so each later call compares plain ints.
     */
    @Unique
    private static final int WOODED_BADLANDS_PLATEAU_ID = class_2378.field_11153.method_10249(class_1972.field_9410);
    @Unique
    private static final int BADLANDS_PLATEAU_ID = class_2378.field_11153.method_10249(class_1972.field_9433);

    @Overwrite
    public static boolean method_15844(int id1, int id2) {
        if (id1 == id2) {
            return true;
        }
        // This shortcut applies only when id1 is a plateau id; a plateau id2 paired with another
        // id1 falls through to the registry path.
        if (id1 == WOODED_BADLANDS_PLATEAU_ID || id1 == BADLANDS_PLATEAU_ID) {
            return id2 == WOODED_BADLANDS_PLATEAU_ID || id2 == BADLANDS_PLATEAU_ID;
        }
        class_1959 biome = class_2378.field_11153.method_10200(id1);
        class_1959 biome2 = class_2378.field_11153.method_10200(id2);
        // An id with no registry entry gives null and makes the pair unequal; otherwise distinct
        // biomes match when their method_8688 values are equal and not field_9371.
        return biome != null && biome2 != null && (biome == biome2 ||
                biome.method_8688() != class_1959.class_1961.field_9371 && biome.method_8688() == biome2.method_8688());
    }
}
