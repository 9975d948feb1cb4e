/*
 * Applies the same swap to class_52: at the end of construction a zero-length pools array becomes
 * LootPoolArray.EMPTY and a zero-length functions array becomes LootFunctionArray.EMPTY, the same
 * functions instance the pool injection uses.
 */
package me.dorrador.glacier.mixin.memory.empty_arrays;

import me.dorrador.glacier.optimization.memory.empty_arrays.LootFunctionArray;
import me.dorrador.glacier.optimization.memory.empty_arrays.LootPoolArray;

import net.minecraft.class_117;
import net.minecraft.class_52;
import net.minecraft.class_55;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_52.class)
public abstract class LootTableMixin {
    @Shadow
    @Final
    @Mutable
    private class_55[] pools;

    @Shadow
    @Final
    @Mutable
    private class_117[] functions;

    // a table keeps the shared empty arrays instead of its own
    @Inject(method = "<init>", at = @At("RETURN"))
    private void glacier$shareEmptyArrays(CallbackInfo ci) {
        // The example and the test compare identity with LootPoolArray.EMPTY, so this must assign
        // the shared instance itself, not a fresh empty array.
        if (this.pools.length == 0) {
            this.pools = LootPoolArray.EMPTY;
        }
        if (this.functions.length == 0) {
            this.functions = LootFunctionArray.EMPTY;
        }
    }
}
