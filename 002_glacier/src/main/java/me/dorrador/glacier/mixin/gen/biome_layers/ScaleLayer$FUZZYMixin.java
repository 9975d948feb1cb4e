/*
 * Gives the anonymous ScaleLayer$1 subclass a sample rule that picks one of four candidates from
 * context.method_15834(4) and reads from the parent only the neighbour it picks.
 */
package me.dorrador.glacier.mixin.gen.biome_layers;

import net.minecraft.class_3625;
import net.minecraft.class_3628;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net/minecraft/world/biome/layer/ScaleLayer$1")
public abstract class ScaleLayer$FUZZYMixin extends ScaleLayerMixin {
    @Override
    protected int sample(class_3628<?> context, class_3625 parent, int sampleXZ, int bx, int bz, int cx, int cz, int dx, int dz) {
        int choice = context.method_15834(4);
        if (choice == 0) {
            return sampleXZ;
        }
        if (choice == 1) {
            return parent.method_15825(bx, bz);
        }
        if (choice == 2) {
            return parent.method_15825(cx, cz);
        }
        // Any choice other than 0, 1 or 2 lands here.
        return parent.method_15825(dx, dz);
    }
}
