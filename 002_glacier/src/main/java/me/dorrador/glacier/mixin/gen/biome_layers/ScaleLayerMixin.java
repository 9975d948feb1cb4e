/*
 * Replaces the scaling sample of class_3656: cells with even x and z copy the parent sample, and
 * the others pick between it and neighbouring parent samples using the context's random state.
 * Neighbour samples are fetched only once the random choice needs them, and glacier$skipInt moves
 * the seed on where a draw's value goes unused. ScaleLayer$FUZZYMixin overrides sample so that
 * only the chosen neighbour is read.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import me.dorrador.glacier.optimization.gen.biome_layers.GlacierCachingLayerContext;

import net.minecraft.class_3625;
import net.minecraft.class_3628;
import net.minecraft.class_3656;
import net.minecraft.class_3660;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_3656.class)
public abstract class ScaleLayerMixin implements class_3660 {
    @Shadow
    protected abstract int method_15853(class_3628<?> context, int sampleXZ, int b, int c, int d);

    // neighbouring samples are only read when the random choice needs them
    @Overwrite
    public int method_15863(class_3628<?> context, class_3625 parent, int x, int z) {
        int sampleXZ = parent.method_15825(this.method_16342(x), this.method_16343(z));
        boolean xEven = (x & 1) == 0;
        boolean zEven = (z & 1) == 0;
        if (xEven && zEven) {
            return sampleXZ;
        }
        // method_15830 gets both coordinates rounded down to even, toward negative infinity: x = 5
        // gives 4 and x = -3 gives -4.
        context.method_15830(x >> 1 << 1, z >> 1 << 1);
        if (xEven) {
            return ((GlacierCachingLayerContext) context).glacier$nextBoolean() ? sampleXZ : parent.method_15825(this.method_16342(x), this.method_16343(z + 1));
        }
        ((GlacierCachingLayerContext) context).glacier$skipInt();
        if (zEven) {
            return ((GlacierCachingLayerContext) context).glacier$nextBoolean() ? sampleXZ : parent.method_15825(this.method_16342(x + 1), this.method_16343(z));
        }
        ((GlacierCachingLayerContext) context).glacier$skipInt();
        // Cells with odd x and z have skipped two draws before sample reads the neighbours (x + 1,
        // z), (x, z + 1) and (x + 1, z + 1).
        return this.sample(context, parent, sampleXZ, this.method_16342(x + 1), this.method_16343(z), this.method_16342(x), this.method_16343(z + 1), this.method_16342(x + 1), this.method_16343(z + 1));
    }

    /**
     * The default reads all three neighbours up front and hands them to class_3656's method_15853.
     */
    @Unique
    protected int sample(class_3628<?> context, class_3625 parent, int sampleXZ, int bx, int bz, int cx, int cz, int dx, int dz) {
        return this.method_15853(context, sampleXZ, parent.method_15825(bx, bz), parent.method_15825(cx, cz), parent.method_15825(dx, dz));
    }
}
