/*
 * Adds to class_3631 the two random helpers that the layer mixins reach through
 * GlacierCachingLayerContext, both stepping the shadowed seed field_16729 with
 * class_4540.method_22372 and field_16730.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import me.dorrador.glacier.optimization.gen.biome_layers.GlacierCachingLayerContext;

import net.minecraft.class_3631;
import net.minecraft.class_4540;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3631.class)
public abstract class CachingLayerContextMixin implements GlacierCachingLayerContext {
    @Shadow
    @Final
    private long field_16730;

    @Shadow
    private long field_16729;

    @Override
    public void glacier$skipInt() {
        // Moves the seed one step and discards it, for callers that need the sequence to advance
        // without using a value.
        this.field_16729 = class_4540.method_22372(this.field_16729, this.field_16730);
    }

    @Override
    public boolean glacier$nextBoolean() {
        // bit 24 of the seed decides the result, then the seed advances
        boolean result = (this.field_16729 >> 24 & 1L) == 0L;
        this.field_16729 = class_4540.method_22372(this.field_16729, this.field_16730);
        return result;
    }
}
