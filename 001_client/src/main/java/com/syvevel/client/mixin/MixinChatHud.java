/*
 * Runs at the head of every addMessage(class_2561) call. When the message is a class_2588 whose
 * method_11022() key starts with "death.", it passes the message's string text to
 * CustomTaskTracker.onDeathMessage.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.domain.CustomTaskTracker;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands death messages shown in chat to CustomTaskTracker. */
@Mixin(class_338.class)
public class MixinChatHud {

    @Inject(method = "addMessage(Lnet/minecraft/class_2561;)V", at = @At("HEAD"))
    private void syvevel$deathMessage(class_2561 message, CallbackInfo ci) {
        // Any other message type, or a key with a different prefix, passes through without being
        // forwarded.
        if (message instanceof class_2588 t && t.method_11022().startsWith("death.")) {
            CustomTaskTracker.onDeathMessage(message.getString());
        }
    }
}
