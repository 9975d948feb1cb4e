/*
 * Hooks the start of the target class's generateUnprocessedLoot so that SharedLootRng.applyTo gets
 * the table and its context before any roll; the hook only forwards and never cancels.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.loot.SharedLootRng;

import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_47;
import net.minecraft.class_52;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 战利品随机：注入 {@code generateUnprocessedLoot} 开头，在实际掷骰前
 * 把战利品表的随机源交给共享随机源处理。
 */
@Mixin(class_52.class)
public abstract class MixinLootTable {

    @Inject(method = "generateUnprocessedLoot", at = @At("HEAD"))
    private void syvevel$shareLootRandom(class_47 context, Consumer<class_1799> lootConsumer, CallbackInfo ci) {
        // The cast through Object lets the mixin hand over its own instance as the target type.
        SharedLootRng.applyTo((class_52) (Object) this, context);
    }
}
