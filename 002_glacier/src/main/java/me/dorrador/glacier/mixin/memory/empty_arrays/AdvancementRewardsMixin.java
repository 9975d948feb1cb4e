/*
 * After each class_170 constructor returns, a zero-length loot or recipes array is swapped for
 * IdentifierArray.EMPTY, so rewards with nothing in either share one array; non-empty arrays are
 * left as passed.
 */
package me.dorrador.glacier.mixin.memory.empty_arrays;

import me.dorrador.glacier.optimization.memory.empty_arrays.IdentifierArray;

import net.minecraft.class_170;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_170.class)
public abstract class AdvancementRewardsMixin {
    /**
     * Mutable lifts the final modifier so the injection may assign this field after construction.
     */
    @Shadow
    @Final
    @Mutable
    private class_2960[] loot;

    @Shadow
    @Final
    @Mutable
    private class_2960[] recipes;

    // rewards with no loot tables or recipes keep the shared empty array
    @Inject(method = "<init>", at = @At("RETURN"))
    private void glacier$shareEmptyArrays(CallbackInfo ci) {
        // Only length 0 is replaced: such an array has no slots to write, so sharing it changes
        // nothing a reader can observe.
        if (this.loot.length == 0) {
            this.loot = IdentifierArray.EMPTY;
        }
        if (this.recipes.length == 0) {
            this.recipes = IdentifierArray.EMPTY;
        }
    }
}
