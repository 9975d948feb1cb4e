package me.dorrador.glacier.mixin.memory.navigation;

import me.dorrador.glacier.optimization.memory.navigation.DummyMobNavigation;
import me.dorrador.glacier.optimization.memory.navigation.DummySwimNavigation;

import net.minecraft.class_1308;
import net.minecraft.class_1408;
import net.minecraft.class_1412;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1308.class)
public abstract class MobEntityMixin {
    @Shadow
    protected abstract class_1408 method_5965(class_1937 world);

    /**
     * A client-side mob keeps the shared dummy of its kind instead of its own navigation: the swim dummy when the
     * mob's navigation swims, the land one otherwise.
     */
    @Redirect(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1308;method_5965(Lnet/minecraft/class_1937;)Lnet/minecraft/class_1408;"))
    private class_1408 glacier$navigation(class_1308 mob, class_1937 world) {
        class_1408 navigation = this.method_5965(world);
        if (!world.field_9236) {
            return navigation;
        }
        return navigation instanceof class_1412 ? DummySwimNavigation.INSTANCE : DummyMobNavigation.INSTANCE;
    }
}
