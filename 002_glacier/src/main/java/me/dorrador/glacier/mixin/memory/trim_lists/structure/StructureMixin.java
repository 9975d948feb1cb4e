/*
 * After class_3499's saveFromWorld and fromTag return, shrinks the backing arrays of its two final
 * lists to their current size, releasing spare capacity. A list is trimmed only when it is an
 * ArrayList, because trimToSize exists only there; any other List is left as it is.
 */
package me.dorrador.glacier.mixin.memory.trim_lists.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3499;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3499.class)
public abstract class StructureMixin {
    @Shadow
    @Final
    private List<class_3499.class_5162> field_15586;

    @Shadow
    @Final
    private List<class_3499.class_3502> field_15589;

    /**
     * Injecting at RETURN means whatever the method added is already in the lists when trimming
     * runs.
     */
    @Inject(
            method = {
                    "saveFromWorld",
                    "fromTag"
            },
            at = @At("RETURN")
    )
    private void trimStructureLists(CallbackInfo ci) {
        if (this.field_15586 instanceof ArrayList) {
            ((ArrayList<class_3499.class_5162>) this.field_15586).trimToSize();
        }
        if (this.field_15589 instanceof ArrayList) {
            ((ArrayList<class_3499.class_3502>) this.field_15589).trimToSize();
        }
    }
}
