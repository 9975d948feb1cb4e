/*
 * Picks a value for one cell from the parent's window: the centre sample at (x + 1, z + 1), or 1
 * when the centre and its four edge neighbours all pass class_3645.method_15846 and a random
 * boolean comes out true.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import me.dorrador.glacier.optimization.gen.biome_layers.GlacierCachingLayerContext;

import net.minecraft.class_3625;
import net.minecraft.class_3628;
import net.minecraft.class_3645;
import net.minecraft.class_3651;
import net.minecraft.class_3663;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_3651.class)
public abstract class AddIslandLayerMixin implements class_3663 {

    public int method_15863(class_3628<?> context, class_3625 parent, int x, int z) {
        int center = parent.method_15825(this.method_16342(x + 1), this.method_16343(z + 1));
        // The || chain stops at the first failing check, so the random draw happens only when all
        // five samples pass; the cast needs a context that implements GlacierCachingLayerContext,
        // as class_3631 does through CachingLayerContextMixin.
        return !class_3645.method_15846(center) || !class_3645.method_15846(parent.method_15825(this.method_16342(x + 1), this.method_16343(z))) || !class_3645.method_15846(parent.method_15825(this.method_16342(x + 2), this.method_16343(z + 1))) || !class_3645.method_15846(parent.method_15825(this.method_16342(x + 1), this.method_16343(z + 2))) || !class_3645.method_15846(parent.method_15825(this.method_16342(x), this.method_16343(z + 1))) || !((GlacierCachingLayerContext) context).glacier$nextBoolean() ? center : 1;
    }
}
