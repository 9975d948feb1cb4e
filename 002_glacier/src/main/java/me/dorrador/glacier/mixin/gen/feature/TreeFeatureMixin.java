/*
 * Overwrites two static predicates that test the state at pos through world.method_16358.
 * method_16432 accepts air, states tagged field_15503 or field_15475, material field_15956, or
 * block field_10382.
 */
package me.dorrador.glacier.mixin.gen.feature;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2944;
import net.minecraft.class_3481;
import net.minecraft.class_3614;
import net.minecraft.class_3746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(class_2944.class)
public abstract class TreeFeatureMixin {

    @Overwrite
    public static boolean method_16432(class_3746 world, class_2338 pos) {
        return world.method_16358(pos, (state) -> {
            return state.method_26215() || state.method_26164(class_3481.field_15503) || state.method_26207() == class_3614.field_15956 || state.method_27852(class_2246.field_10382) || state.method_26164(class_3481.field_15475);
        });
    }

    @Overwrite
    public static boolean method_27371(class_3746 world, class_2338 pos) {
        // The same test as method_16432 but without the field_15475 tag.
        return world.method_16358(pos, (state) -> {
            return state.method_26215() || state.method_26164(class_3481.field_15503) || state.method_26207() == class_3614.field_15956 || state.method_27852(class_2246.field_10382);
        });
    }
}
