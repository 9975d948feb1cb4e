package com.syvevel.client.mixin;

import com.syvevel.client.MatchManager;
import com.syvevel.client.domain.CustomTaskTracker;

import net.minecraft.class_161;
import net.minecraft.class_2985;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands each criterion the player obtains to CustomTaskTracker, and each advancement made to MatchManager, on the
 * client thread (the integrated server grants them).
 */
@Mixin(class_2985.class)
public abstract class MixinPlayerAdvancementTracker {

    @Inject(method = "grantCriterion", at = @At("RETURN"))
    private void syvevel$granted(class_161 advancement, String criterion, CallbackInfoReturnable<Boolean> cir) {
        if (!cir.getReturnValue()) return;
        String id = advancement.method_688().toString();
        boolean done = ((class_2985) (Object) this).method_12882(advancement).method_740();
        class_310.method_1551().execute(() -> {
            CustomTaskTracker.onCriterion(id, criterion);
            if (done) MatchManager.onAdvancementCompleted(id);
        });
    }
}
