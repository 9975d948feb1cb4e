/*
 * Turns a sample equal to field_16154 into field_16153 when context.method_15834(57) returns 0,
 * and passes any other sample through unchanged.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import me.dorrador.glacier.optimization.gen.biome_layers.GlacierCachingLayerContext;

import net.minecraft.class_3630;
import net.minecraft.class_3649;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3649.class)
public abstract class AddSunflowerPlainsLayerMixin {
    @Shadow
    @Final
    private static int field_16154;
    @Shadow
    @Final
    private static int field_16153;

    @Overwrite
    public int method_15869(class_3630 context, int sample) {
        // A non-matching sample still moves the context's seed one step through
        // class_4540.method_22372 before being returned.
        if (sample != field_16154) {
            // advance the random state without computing an unused value
            ((GlacierCachingLayerContext) context).glacier$skipInt();
            return sample;
        }
        return context.method_15834(57) == 0 ? field_16153 : sample;
    }
}
