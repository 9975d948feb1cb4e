/*
 * Marks a cell with field_16167 when the method_15850 value of the parent's centre sample at (x +
 * 1, z + 1) differs from that of any of its four edge neighbours, and with -1 when all five agree.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import net.minecraft.class_3625;
import net.minecraft.class_3628;
import net.minecraft.class_3653;
import net.minecraft.class_3663;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3653.class)
public abstract class NoiseToRiverLayerMixin implements class_3663 {
    @Shadow
    @Final
    public static int field_16167;

    /**
     * Bound to class_3653's own static method_15850, so the calls below run the target's code.
     */
    @Shadow
    private static int method_15850(int value) {
        return 0;
    }

    public int method_15863(class_3628<?> context, class_3625 parent, int x, int z) {
        int sample = method_15850(parent.method_15825(this.method_16342(x + 1), this.method_16343(z + 1)));
        // The && chain stops at the first neighbour that differs, so later neighbours are not
        // sampled.
        return sample == method_15850(parent.method_15825(this.method_16342(x), this.method_16343(z + 1))) && sample == method_15850(parent.method_15825(this.method_16342(x + 1), this.method_16343(z))) && sample == method_15850(parent.method_15825(this.method_16342(x + 2), this.method_16343(z + 1))) && sample == method_15850(parent.method_15825(this.method_16342(x + 1), this.method_16343(z + 2))) ? -1 : field_16167;
    }
}
