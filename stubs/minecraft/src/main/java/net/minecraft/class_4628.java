package net.minecraft;

import java.util.Random;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's RandomPatchFeature: a patch of blocks placed at random spots around a position. */
public class class_4628 extends class_3031<class_4638> {
    public class_4628(Codec<class_4638> configCodec) {
        super(configCodec);
    }

    @Override
    public boolean method_13151(class_5281 world, class_5138 structures, class_2794 generator, Random random,
            class_2338 pos, class_4638 config) {
        return method_23401(world, structures, generator, random, pos, config);
    }

    public boolean method_23401(class_5281 world, class_5138 structures, class_2794 generator, Random random,
            class_2338 pos, class_4638 c) {
        class_2680 state = c.field_21237.method_23455(random, pos);
        class_2338 origin = c.field_21246 ? world.method_8598(class_2902.class_2903.field_13194, pos) : pos;
        boolean placed = false;
        for (int i = 0; i < c.field_21241; i++) {
            class_2338 p = new class_2338(origin.method_10263() + random.nextInt(c.field_21242 + 1) - random.nextInt(c.field_21242 + 1),
                    origin.method_10264() + random.nextInt(c.field_21243 + 1) - random.nextInt(c.field_21243 + 1),
                    origin.method_10260() + random.nextInt(c.field_21244 + 1) - random.nextInt(c.field_21244 + 1));
            class_2338 down = new class_2338(p.method_10263(), p.method_10264() - 1, p.method_10260());
            class_2680 below = world.method_8320(down);
            if ((world.method_22347(p) || c.field_21245 && world.method_8320(p).method_26207().method_15800())
                    && state.method_26184(world, p)
                    && (c.field_21239.isEmpty() || c.field_21239.contains(below.method_26204()))
                    && !c.field_21240.contains(below)
                    && (!c.field_21247 || waterBeside(world, down))) {
                c.field_21238.method_23403(world, p, state, random);
                placed = true;
            }
        }
        return placed;
    }

    private static boolean waterBeside(class_5281 world, class_2338 pos) {
        for (class_2350 d : new class_2350[]{class_2350.field_11039, class_2350.field_11034, class_2350.field_11043, class_2350.field_11035}) {
            if (world.method_8316(new class_2338.class_2339().method_25505(pos, d)).method_15767(class_3486.field_15517)) return true;
        }
        return false;
    }
}
