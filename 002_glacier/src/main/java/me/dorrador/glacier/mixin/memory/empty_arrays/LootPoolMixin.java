/*
 * Runs at the end of each class_55 constructor and replaces a zero-length conditions or functions
 * array with the matching shared EMPTY instance. Each field is checked on its own, so a pool can
 * share one array and keep the other.
 */
package me.dorrador.glacier.mixin.memory.empty_arrays;

import me.dorrador.glacier.optimization.memory.empty_arrays.LootConditionArray;
import me.dorrador.glacier.optimization.memory.empty_arrays.LootFunctionArray;

import net.minecraft.class_117;
import net.minecraft.class_5341;
import net.minecraft.class_55;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_55.class)
public abstract class LootPoolMixin {
    /**
     * Final together with Mutable lets the injected code reassign a field the constructor has
     * already set.
     */
    @Shadow
    @Final
    @Mutable
    private class_5341[] conditions;

    @Shadow
    @Final
    @Mutable
    private class_117[] functions;

    // a pool keeps the shared empty arrays instead of its own
    @Inject(method = "<init>", at = @At("RETURN"))
    private void glacier$shareEmptyArrays(CallbackInfo ci) {
        // The check runs at RETURN, after the constructor's assignments, so it sees the array
        // actually passed in.
        if (this.conditions.length == 0) {
            this.conditions = LootConditionArray.EMPTY;
        }
        if (this.functions.length == 0) {
            this.functions = LootFunctionArray.EMPTY;
        }
    }
}
