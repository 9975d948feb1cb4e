/*
 * Overwrites method_23401 to scatter a single state over patch.field_21241 random tries around
 * pos. The state is picked once from patch.field_21237. pos is first moved by method_8598 when
 * field_21246 is set. Each try that passes the space, field_21239 and field_21240 filters and the
 * optional water test is placed through patch.field_21238. The method returns true if at least one
 * try placed something.
 */
package me.dorrador.glacier.mixin.gen.feature;

import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_3486;
import net.minecraft.class_4628;
import net.minecraft.class_4638;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(class_4628.class)
public abstract class RandomPatchFeatureMixin {

    @Overwrite
    public boolean method_23401(class_5281 world, class_5138 structures, class_2794 generator, Random random, class_2338 pos, class_4638 patch) {
        class_2680 blockState = patch.field_21237.method_23455(random, pos);
        if (patch.field_21246) {
            pos = world.method_8598(class_2902.class_2903.field_13194, pos);
        }
        boolean generated = false;
        class_2338.class_2339 mutable = new class_2338.class_2339();
        class_2338.class_2339 mutableDown = new class_2338.class_2339();
        // The block under each try is read only when one of the two filter sets is non-empty.
        boolean checkStateDown = !patch.field_21239.isEmpty() || !patch.field_21240.isEmpty();
        for (int j = 0; j < patch.field_21241; ++j) {
            // Each offset is the difference of two nextInt(n + 1) draws, giving -n to n weighted
            // toward 0; e.g. n 7 spreads tries over 15 values per axis.
            mutable.method_25504(pos, random.nextInt(patch.field_21242 + 1) - random.nextInt(patch.field_21242 + 1), random.nextInt(patch.field_21243 + 1) - random.nextInt(patch.field_21243 + 1), random.nextInt(patch.field_21244 + 1) - random.nextInt(patch.field_21244 + 1));
            // mutableDown is reset here on every try, so the neighbour walk further down cannot
            // carry over between tries.
            mutableDown.method_10103(mutable.method_10263(), mutable.method_10264() - 1, mutable.method_10260());
            // A try goes on only if world.method_22347 accepts the spot, or if field_21245 is set
            // and the spot's material passes method_15800.
            if ((!patch.field_21245 || !world.method_8320(mutable).method_26207().method_15800()) && !world.method_22347(mutable)) continue;
            if (blockState.method_26184(world, mutable)) {
                class_2680 stateDown = checkStateDown ? world.method_8320(mutableDown) : null;
                // When field_21239 is non-empty, stateDown has been read, because checkStateDown
                // is then true.
                if (patch.field_21239.isEmpty() || patch.field_21239.contains(stateDown.method_26204())) {
                    // the water check walks mutableDown around its four horizontal neighbours
                    if (!patch.field_21240.contains(stateDown) && (!patch.field_21247 || world.method_8316(mutableDown.method_10100(-1, 0, 0)).method_15767(class_3486.field_15517) || world.method_8316(mutableDown.method_10100(2, 0, 0)).method_15767(class_3486.field_15517) || world.method_8316(mutableDown.method_10100(-1, 0, -1)).method_15767(class_3486.field_15517) || world.method_8316(mutableDown.method_10100(0, 0, 2)).method_15767(class_3486.field_15517))) {
                        patch.field_21238.method_23403(world, mutable, blockState, random);
                        generated = true;
                    }
                }
            }
        }
        return generated;
    }
}
