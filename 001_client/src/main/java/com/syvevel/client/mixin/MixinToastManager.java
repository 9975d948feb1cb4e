/*
 * Cancels add at its head whenever SyveVelOptions.get().suppressVanillaToast is set, so none of
 * add's body runs for that toast.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.config.SyveVelOptions;

import net.minecraft.class_368;
import net.minecraft.class_374;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drops vanilla toasts while the suppress-toast setting is on. */
@Mixin(class_374.class)
public class MixinToastManager {

    @Inject(method = "add", at = @At("HEAD"), cancellable = true)
    private void syvevel$suppress(class_368 toast, CallbackInfo ci) {
        // The option is read on each call, so switching it takes effect with the next toast.
        if (SyveVelOptions.get().suppressVanillaToast) ci.cancel();
    }
}
