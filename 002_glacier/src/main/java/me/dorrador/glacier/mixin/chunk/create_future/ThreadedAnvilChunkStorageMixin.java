package me.dorrador.glacier.mixin.chunk.create_future;

import java.util.ArrayList;

import me.dorrador.glacier.optimization.chunk.create_future.UnloadedChunkHolderAt;

import net.minecraft.class_1923;
import net.minecraft.class_3193;
import net.minecraft.class_3898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_3898.class)
public abstract class ThreadedAnvilChunkStorageMixin {

    /**
     * Returns an UnloadedChunkHolderAt for the first chunk without a holder before the anonymous mark is made, so
     * only the chunk's position is kept, not the state the anonymous class captures.
     */
    @Inject(method = "method_17220", at = @At(value = "NEW", target = "net/minecraft/class_3898$1"), cancellable = true,
            locals = LocalCapture.CAPTURE_FAILHARD)
    private void glacier$unloaded(class_1923 center, int margin, CallbackInfoReturnable<Object> cir,
                                  ArrayList<class_3193> region, int dz, int dx, class_1923 pos) {
        cir.setReturnValue(new UnloadedChunkHolderAt(pos.field_9181, pos.field_9180));
    }
}
