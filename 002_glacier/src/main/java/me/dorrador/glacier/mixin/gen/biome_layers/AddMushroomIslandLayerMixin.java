/*
 * Picks a value for one cell: the parent's centre sample at (x + 1, z + 1), or field_16054 when
 * the centre and its four diagonal corners all pass class_3645.method_15846 and
 * context.method_15834(100) returns 0.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import net.minecraft.class_3625;
import net.minecraft.class_3628;
import net.minecraft.class_3637;
import net.minecraft.class_3645;
import net.minecraft.class_3662;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3637.class)
public abstract class AddMushroomIslandLayerMixin implements class_3662 {
    @Shadow
    @Final
    private static int field_16054;

    public int method_15863(class_3628<?> context, class_3625 parent, int x, int z) {
        int center = parent.method_15825(this.method_16342(x + 1), this.method_16343(z + 1));
        // Corners are read in the order (x, z + 2), (x + 2, z + 2), (x + 2, z), (x, z); because ||
        // short-circuits, method_15834 is called only after all five checks pass.
        return !class_3645.method_15846(center) || !class_3645.method_15846(parent.method_15825(this.method_16342(x), this.method_16343(z + 2))) || !class_3645.method_15846(parent.method_15825(this.method_16342(x + 2), this.method_16343(z + 2))) || !class_3645.method_15846(parent.method_15825(this.method_16342(x + 2), this.method_16343(z))) || !class_3645.method_15846(parent.method_15825(this.method_16342(x), this.method_16343(z))) || context.method_15834(100) != 0 ? center : field_16054;
    }
}
