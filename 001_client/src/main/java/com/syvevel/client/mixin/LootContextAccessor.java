/*
 * Exposes a setter for class_47's field_923 Random. @Mutable allows the write although the field
 * is final.
 */
package com.syvevel.client.mixin;

import java.util.Random;

import net.minecraft.class_47;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * LootContext 的随机源（原版为 private final）。
 */
@Mixin(class_47.class)
public interface LootContextAccessor {

    @Mutable
    @Accessor("field_923")
    void syvevel$setRandom(Random random);
}
