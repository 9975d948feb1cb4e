/*
 * Overwrites method_14931 of a structure piece. It starts at the height method_8624 gives for the
 * x and z held in field_15315, and walks down until the block below is one of five listed default
 * states. It then fills the open neighbours of that spot, shrinks field_15315 to that single
 * block, and hands the spot to method_14921 with class_39.field_251. It returns false if that
 * height is 0 or less, or if no listed state is met above y 0.
 */
package me.dorrador.glacier.mixin.gen.structure;

import java.util.Random;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3773;
import net.minecraft.class_3789;
import net.minecraft.class_39;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3789.class_3339.class)
public abstract class BuriedTreasureGenerator$PieceMixin extends class_3443 {

    @Shadow
    protected abstract boolean method_14655(class_2680 state);

    protected BuriedTreasureGenerator$PieceMixin(class_3773 type, int length) {
        super(type, length);
    }

    @Overwrite
    public boolean method_14931(class_5281 world, class_5138 structures, class_2794 generator, Random random, class_3341 boundingBox, class_1923 chunkPos, class_2338 blockPos) {
        int topY = world.method_8624(class_2902.class_2903.field_13195, this.field_15315.field_14381, this.field_15315.field_14379);
        if (topY <= 0) {
            return false;
        }
        class_2338.class_2339 mutable = new class_2338.class_2339(this.field_15315.field_14381, topY, this.field_15315.field_14379);
        class_2338.class_2339 mutableNeighbor = new class_2338.class_2339();
        // stateDown is carried across passes, so each pass reads only one new state: the previous
        // pass's lower block becomes this pass's current one.
        class_2680 stateDown = world.method_8320(mutable);
        while (mutable.method_10264() > 0) {
            class_2680 state = stateDown;
            stateDown = world.method_8320(mutableNeighbor.method_10103(mutable.method_10263(), mutable.method_10264() - 1, mutable.method_10260()));
            // This compares by identity with each block's method_9564 state, so another state of
            // those same blocks does not stop the descent.
            if (stateDown != class_2246.field_9979.method_9564() && stateDown != class_2246.field_10340.method_9564() && stateDown != class_2246.field_10115.method_9564() && stateDown != class_2246.field_10474.method_9564() && stateDown != class_2246.field_10508.method_9564()) {
                mutable.method_10099(mutable.method_10264() - 1);
            } else {
                // The spot's own state fills side gaps unless it is air or passes method_14655, in
                // which case field_10102's default state is used.
                class_2680 fillState = !state.method_26215() && !this.method_14655(state) ? state : class_2246.field_10102.method_9564();
                for (class_2350 direction : class_2350.values()) {
                    mutableNeighbor.method_25505(mutable, direction);
                    class_2680 neighborState = world.method_8320(mutableNeighbor);
                    // Only neighbours that are air or pass method_14655 are overwritten; the rest
                    // are left as they are.
                    if (neighborState.method_26215() || this.method_14655(neighborState)) {
                        // The cursor steps down to read what lies under the neighbour, then back
                        // up, so the write below lands on the neighbour itself.
                        mutableNeighbor.method_10099(mutableNeighbor.method_10264() - 1);
                        class_2680 neighborBelowState = world.method_8320(mutableNeighbor);
                        mutableNeighbor.method_10099(mutableNeighbor.method_10264() + 1);
                        // A neighbour with an open block beneath it, in any direction but
                        // field_11036, takes stateDown, the state under the spot; all others take
                        // fillState.
                        if ((neighborBelowState.method_26215() || this.method_14655(neighborBelowState)) && direction != class_2350.field_11036) {
                            world.method_8652(mutableNeighbor, stateDown, 3);
                        } else {
                            world.method_8652(mutableNeighbor, fillState, 3);
                        }
                    }
                }
                // The box becomes the chosen block alone, so field_15315 no longer holds the x and
                // z the search started from.
                this.field_15315 = new class_3341(mutable.method_10263(), mutable.method_10264(), mutable.method_10260(), mutable.method_10263(), mutable.method_10264(), mutable.method_10260());
                // The result of method_14921 becomes this method's result.
                return this.method_14921(world, boundingBox, random, mutable, class_39.field_251, null);
            }
        }
        return false;
    }
}
