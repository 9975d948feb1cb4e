/*
 * Overwrites method_13979 to set config.field_21283's state at pos only when its surroundings
 * match. The block above must be in config.field_21287, and the block below must be too when
 * field_21284 is set. pos itself must be air or in that set. Among the four horizontal neighbours
 * and the block below, exactly field_21285 must be in the set and exactly field_21286 must be air.
 * On success the state is set and pos is passed to world.method_8405().method_8676.
 */
package me.dorrador.glacier.mixin.gen.feature;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_3185;
import net.minecraft.class_4642;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = class_3185.class, priority = 500)
public abstract class SpringFeatureMixin {

    @Overwrite
    public boolean method_13979(class_5281 world, class_5138 structures, class_2794 generator, Random random, class_2338 pos, class_4642 config) {
        class_2338.class_2339 mutable = new class_2338.class_2339(pos.method_10263(), pos.method_10264() + 1, pos.method_10260());
        if (!config.field_21287.contains(world.method_8320(mutable).method_26204())) {
            return false;
        }

        // mutable is reused, and only its y changes, to one below pos.
        mutable.method_10099(pos.method_10264() - 1);
        if (config.field_21284 && !config.field_21287.contains(world.method_8320(mutable).method_26204())) {
            return false;
        }

        class_2680 state = world.method_8320(pos);
        if (!state.method_26215() && !config.field_21287.contains(state.method_26204())) {
            return false;
        }

        int valid = 0;
        int air = 0;

        // Five cells are counted in turn: x-1, x+1, z-1, z+1, then the block below.
        state = world.method_8320(mutable.method_10103(pos.method_10263() - 1, pos.method_10264(), pos.method_10260()));
        // valid and air are counted independently, so a cell can add to both.
        if (config.field_21287.contains(state.method_26204())) {
            valid++;
        }
        if (state.method_26215()) {
            air++;
        }
        // Early exit with four cells left: a count already above its target can't fall, and one
        // that stays short even if all four remaining cells match can't reach it; e.g. field_21285
        // 5 with valid 0 fails since 0 + 4 < 5.
        if (valid > config.field_21285 || air > config.field_21286 || valid + 4 < config.field_21285 || air + 4 < config.field_21286) {
            return false;
        }
        state = world.method_8320(mutable.method_10103(pos.method_10263() + 1, pos.method_10264(), pos.method_10260()));
        if (config.field_21287.contains(state.method_26204())) {
            valid++;
        }
        if (state.method_26215()) {
            air++;
        }
        // The same bound, now with three cells left; the next two checks use two and then one.
        if (valid > config.field_21285 || air > config.field_21286 || valid + 3 < config.field_21285 || air + 3 < config.field_21286) {
            return false;
        }
        state = world.method_8320(mutable.method_10103(pos.method_10263(), pos.method_10264(), pos.method_10260() - 1));
        if (config.field_21287.contains(state.method_26204())) {
            valid++;
        }
        if (state.method_26215()) {
            air++;
        }
        if (valid > config.field_21285 || air > config.field_21286 || valid + 2 < config.field_21285 || air + 2 < config.field_21286) {
            return false;
        }
        state = world.method_8320(mutable.method_10103(pos.method_10263(), pos.method_10264(), pos.method_10260() + 1));
        if (config.field_21287.contains(state.method_26204())) {
            valid++;
        }
        if (state.method_26215()) {
            air++;
        }
        if (valid > config.field_21285 || air > config.field_21286 || valid + 1 < config.field_21285 || air + 1 < config.field_21286) {
            return false;
        }
        state = world.method_8320(mutable.method_10103(pos.method_10263(), pos.method_10264() - 1, pos.method_10260()));
        if (config.field_21287.contains(state.method_26204())) {
            valid++;
        }
        if (state.method_26215()) {
            air++;
        }
        // After the last cell, both counts must equal their targets exactly.
        if (!(valid == config.field_21285 && air == config.field_21286)) {
            return false;
        }

        world.method_8652(pos, config.field_21283.method_15759(), 2);
        world.method_8405().method_8676(pos, config.field_21283.method_15772(), 0);
        return true;
    }
}
