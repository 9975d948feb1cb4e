package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft's BuriedTreasureGenerator: only its piece. */
public class class_3789 {
    /** Stand-in for Minecraft's BuriedTreasureGenerator.Piece: a chest buried under the sea floor. */
    public static class class_3339 extends class_3443 {
        public class_3339(class_2338 pos) {
            // The piece type is null here; Minecraft passes its buried-treasure structure piece
            // type.
            super(null, 0);
            this.field_15315 = new class_3341(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                    pos.method_10263(), pos.method_10264(), pos.method_10260());
        }

        @Override
        public boolean method_14931(class_5281 world, class_5138 structures, class_2794 generator, Random random,
                class_3341 box, class_1923 chunkPos, class_2338 pos) {
            int x = field_15315.field_14381;
            int z = field_15315.field_14379;
            for (int y = world.method_8624(class_2902.class_2903.field_13195, x, z); y > 0; y--) {
                class_2338 at = new class_2338(x, y, z);
                class_2680 state = world.method_8320(at);
                class_2680 below = world.method_8320(new class_2338(x, y - 1, z));
                if (below != class_2246.field_9979.method_9564() && below != class_2246.field_10340.method_9564()
                        && below != class_2246.field_10115.method_9564() && below != class_2246.field_10474.method_9564()
                        && below != class_2246.field_10508.method_9564()) {
                    continue;
                }
                class_2680 fill = !state.method_26215() && !method_14655(state) ? state : class_2246.field_10102.method_9564();
                for (class_2350 d : class_2350.values()) {
                    class_2338 side = new class_2338(x + d.method_10148(), y + d.method_10164(), z + d.method_10165());
                    class_2680 sideState = world.method_8320(side);
                    if (sideState.method_26215() || method_14655(sideState)) {
                        class_2680 underSide = world.method_8320(new class_2338(side.method_10263(), side.method_10264() - 1, side.method_10260()));
                        boolean open = underSide.method_26215() || method_14655(underSide);
                        world.method_8652(side, open && d != class_2350.field_11036 ? below : fill, 3);
                    }
                }
                field_15315 = new class_3341(x, y, z, x, y, z);
                return method_14921(world, box, random, at, class_39.field_251, null);
            }
            return false;
        }

        /** isLiquid */
        private boolean method_14655(class_2680 state) {
            return state == class_2246.field_10382.method_9564() || state == class_2246.field_10164.method_9564();
        }
    }
}
