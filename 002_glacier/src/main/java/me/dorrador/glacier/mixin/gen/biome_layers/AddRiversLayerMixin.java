/*
 * Merges two parent layers per cell: the value from sampler1 is kept unless sampler2 reports
 * field_16160, and in that case the result depends on what sampler1 held.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import net.minecraft.class_3625;
import net.minecraft.class_3630;
import net.minecraft.class_3645;
import net.minecraft.class_3652;
import net.minecraft.class_3740;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3652.class)
public abstract class AddRiversLayerMixin implements class_3740 {
    @Shadow
    @Final
    private static int field_16160;
    @Shadow
    @Final
    private static int field_16164;
    @Shadow
    @Final
    private static int field_16165;
    @Shadow
    @Final
    private static int field_16163;
    @Shadow
    @Final
    private static int field_16162;

    // the river sampler is only read when the first sample is not ocean
    @Overwrite
    public int method_15861(class_3630 context, class_3625 sampler1, class_3625 sampler2, int x, int z) {
        int sample1 = sampler1.method_15825(this.method_16342(x), this.method_16343(z));
        // When class_3645.method_15845 accepts sample1, it is returned at once and sampler2 is
        // never sampled for this cell.
        if (class_3645.method_15845(sample1)) {
            return sample1;
        }
        int sample2 = sampler2.method_15825(this.method_16342(x), this.method_16343(z));
        if (sample2 == field_16160) {
            if (sample1 == field_16164) {
                return field_16165;
            }
            // Values other than field_16163 and field_16162 yield sample2 with all but its low
            // eight bits cleared, so a sample2 of 300 gives 44; either of those two values yields
            // field_16162.
            return sample1 != field_16163 && sample1 != field_16162 ? sample2 & 255 : field_16162;
        }
        return sample1;
    }
}
