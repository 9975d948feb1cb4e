/*
 * Lets mod code call class_310's method_29607 through invokeStartIntegratedServer, passing the
 * world name, level info, registry tracker and generator options in that order.
 */
package com.syvevel.client.mixin;

import net.minecraft.class_1940;
import net.minecraft.class_310;
import net.minecraft.class_5285;
import net.minecraft.class_5318;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * MinecraftClient 的新建世界入口（1.16.1 createWorld）。
 */
@Mixin(class_310.class)
public interface MinecraftClientInvoker {

    @Invoker("method_29607")
    void invokeStartIntegratedServer(String worldName, class_1940 levelInfo,
                                     class_5318.class_5319 registryTracker, class_5285 generatorOptions);
}
