package net.minecraft;

import java.util.Random;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's SpringFeature: a fluid source set in rock with exactly the configured openings. */
public class class_3185 extends class_3031<class_4642> {
    public class_3185(Codec<class_4642> configCodec) {
        super(configCodec);
    }

    @Override
    public boolean method_13151(class_5281 world, class_5138 structures, class_2794 generator, Random random,
            class_2338 pos, class_4642 config) {
        return method_13979(world, structures, generator, random, pos, config);
    }

    public boolean method_13979(class_5281 world, class_5138 structures, class_2794 generator, Random random,
            class_2338 pos, class_4642 config) {
        class_2338.class_2339 p = new class_2338.class_2339();
        if (!config.field_21287.contains(world.method_8320(p.method_25505(pos, class_2350.field_11036)).method_26204())) return false;
        if (config.field_21284 && !config.field_21287.contains(world.method_8320(p.method_25505(pos, class_2350.field_11033)).method_26204())) {
            return false;
        }
        class_2680 here = world.method_8320(pos);
        if (!here.method_26215() && !config.field_21287.contains(here.method_26204())) return false;
        int rock = 0;
        int hole = 0;
        for (class_2350 d : new class_2350[]{class_2350.field_11039, class_2350.field_11034, class_2350.field_11043, class_2350.field_11035, class_2350.field_11033}) {
            class_2680 state = world.method_8320(p.method_25505(pos, d));
            if (config.field_21287.contains(state.method_26204())) rock++;
            if (world.method_22347(p)) hole++;
        }
        // A count mismatch returns false here; Minecraft's SpringFeature places nothing then but
        // still returns true.
        if (rock != config.field_21285 || hole != config.field_21286) return false;
        world.method_8652(pos, config.field_21283.method_15759(), 2);
        world.method_8405().method_8676(pos, config.field_21283.method_15772(), 0);
        return true;
    }
}
