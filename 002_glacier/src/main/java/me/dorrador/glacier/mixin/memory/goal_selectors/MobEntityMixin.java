package me.dorrador.glacier.mixin.memory.goal_selectors;

import java.util.function.Supplier;

import me.dorrador.glacier.optimization.memory.goal_selectors.DummyGoalSelector;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1308.class)
public abstract class MobEntityMixin {

    /**
     * Client worlds never tick mob AI, so both selectors of a client-side mob are the one shared dummy; server mobs
     * keep their own.
     */
    @Redirect(method = "<init>", at = @At(value = "NEW", target = "net/minecraft/class_1355"))
    private class_1355 glacier$goalSelector(Supplier<?> profiler) {
        return ((class_1297) (Object) this).field_6002.field_9236 ? DummyGoalSelector.INSTANCE : new class_1355(profiler);
    }
}
