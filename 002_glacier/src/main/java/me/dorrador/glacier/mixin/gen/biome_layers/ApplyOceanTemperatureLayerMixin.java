/*
 * Chooses an ocean value for a cell from two parents: sampler1 values that method_15845 rejects
 * pass straight through, otherwise the sampler2 value is adjusted by nearby sampler1 values and
 * then by sample1 itself.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import net.minecraft.class_3625;
import net.minecraft.class_3630;
import net.minecraft.class_3645;
import net.minecraft.class_3647;
import net.minecraft.class_3740;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(class_3647.class)
public abstract class ApplyOceanTemperatureLayerMixin implements class_3740 {

    @Overwrite
    public int method_15861(class_3630 context, class_3625 sampler1, class_3625 sampler2, int x, int z) {
        int sample1 = sampler1.method_15825(this.method_16342(x), this.method_16343(z));
        if (!class_3645.method_15845(sample1)) {
            return sample1;
        }
        int sample2 = sampler2.method_15825(this.method_16342(x), this.method_16343(z));
        int x1;
        int transformX;
        int z1;
        if (sample2 == class_3645.field_16115 || sample2 == class_3645.field_16111) {
            // For field_16115 or field_16111, a 5 by 5 grid of offsets from -8 to 8 in steps of 4
            // is scanned with the centre skipped, so at most 24 sampler1 reads; the first point
            // that method_15845 rejects returns field_16114 or field_16112 respectively.
            for (x1 = -8; x1 <= 8; x1 += 4) {
                // The transformed x is computed once per column and reused for all five z offsets.
                transformX = this.method_16342(x + x1);
                for (z1 = -8; z1 <= 8; z1 += 4) {
                    if ((x1 != 0 || z1 != 0) && !class_3645.method_15845(sampler1.method_15825(transformX, this.method_16343(z + z1)))) {
                        if (sample2 == class_3645.field_16115) {
                            return class_3645.field_16114;
                        }
                        return class_3645.field_16112;
                    }
                }
            }
        }
        // Reached when no neighbour check returned; a sample1 of field_16108 remaps four sample2
        // values, and every other case returns sample2 as is.
        if (sample1 == class_3645.field_16108) {
            if (sample2 == class_3645.field_16114) {
                return class_3645.field_16109;
            }
            if (sample2 == class_3645.field_16113) {
                return class_3645.field_16108;
            }
            if (sample2 == class_3645.field_16112) {
                return class_3645.field_16107;
            }
            if (sample2 == class_3645.field_16111) {
                return class_3645.field_16116;
            }
        }
        return sample2;
    }
}
