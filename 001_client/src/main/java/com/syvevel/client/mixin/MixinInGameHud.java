/*
 * Injects at the end of render, so the board from SyveVelClient.getBoardHud() is drawn after, and
 * on top of, everything else the HUD draws, with the same matrices and tick delta.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.SyveVelClient;

import net.minecraft.class_329;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws the bingo board over the in-game HUD. */
@Mixin(class_329.class)
public class MixinInGameHud {

    @Inject(method = "render", at = @At("TAIL"))
    private void syvevel$renderBoard(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        SyveVelClient.getBoardHud().render(matrices, tickDelta);
    }
}
