/*
 * At the end of every client tick, passes the client instance to SyveVelClient.onClientTick.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.SyveVelClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drives SyveVelClient.onClientTick at the end of every client tick. */
@Mixin(class_310.class)
public class MixinMinecraftClient {

    @Inject(method = "tick", at = @At("TAIL"))
    private void syvevel$tick(CallbackInfo ci) {
        // Casting through Object is needed because, to the compiler, the mixin class is not a
        // class_310.
        SyveVelClient.onClientTick((class_310) (Object) this);
    }
}
