/*
 * Three static redirects replace the class_4548 construction inside generated, loaded and
 * received, each receiving that constructor's arguments and handing them to the matching
 * GlacierBiomeArray constructor, which must therefore be a class_4548 subtype. A class_4548 built
 * anywhere else stays the plain type.
 */
package me.dorrador.glacier.mixin.memory.biome_array_data;

import me.dorrador.glacier.optimization.memory.biome_array_data.GlacierBiomeArray;

import net.minecraft.class_1923;
import net.minecraft.class_1966;
import net.minecraft.class_2540;
import net.minecraft.class_2818;
import net.minecraft.class_4548;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Chunks built, read or received hold a GlacierBiomeArray, which keeps a uniform chunk's biome once.
 */
@Mixin(class_2818.class)
public abstract class WorldChunkMixin {

    /**
     * Handler parameters must match the constructor's arguments in order, since the redirect
     * passes them through unchanged.
     */
    @Redirect(method = "generated", at = @At(value = "NEW", target = "net/minecraft/class_4548"))
    private static class_4548 glacier$generated(class_1923 pos, class_1966 source) {
        return new GlacierBiomeArray(pos, source);
    }

    @Redirect(method = "loaded", at = @At(value = "NEW", target = "net/minecraft/class_4548"))
    private static class_4548 glacier$loaded(class_1923 pos, class_1966 source, int[] savedBiomes) {
        return new GlacierBiomeArray(pos, source, savedBiomes);
    }

    @Redirect(method = "received", at = @At(value = "NEW", target = "net/minecraft/class_4548"))
    private static class_4548 glacier$received(class_2540 buf) {
        return new GlacierBiomeArray(buf);
    }
}
