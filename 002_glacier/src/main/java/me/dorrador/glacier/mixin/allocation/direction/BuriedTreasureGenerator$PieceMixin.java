package me.dorrador.glacier.mixin.allocation.direction;

import me.dorrador.glacier.optimization.allocation.direction.DirectionValues;

import net.minecraft.class_2350;
import net.minecraft.class_3789;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Applied after the generate overwrite (priority above the default), so it reaches that method's neighbour loop.
 */
@Mixin(value = class_3789.class_3339.class, priority = 1100)
public abstract class BuriedTreasureGenerator$PieceMixin {

    // the loop only reads the directions, so the shared array serves instead of a fresh clone
    @Redirect(method = "method_14931", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2350;values()[Lnet/minecraft/class_2350;"))
    private class_2350[] glacier$directions() {
        return DirectionValues.DIRECTIONS;
    }
}
