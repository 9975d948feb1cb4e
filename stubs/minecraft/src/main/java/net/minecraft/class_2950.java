package net.minecraft;

import java.util.Random;

import com.mojang.serialization.Codec;

/** Stand-in for Minecraft's ForestRockFeature: up to three overlapping blobs on the first soil or stone below. */
public class class_2950 extends class_3031<class_2951> {
    public class_2950(Codec<class_2951> configCodec) {
        super(configCodec);
    }

    @Override
    public boolean method_13151(class_5281 world, class_5138 structures, class_2794 generator, Random random,
            class_2338 pos, class_2951 config) {
        while (pos.method_10264() > 3) {
            class_2680 below = world.method_8320(new class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260()));
            if (!below.method_26215() && (method_23396(below.method_26204()) || method_23395(below.method_26204()))) break;
            pos = new class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260());
        }
        if (pos.method_10264() <= 3) return false;
        int r = config.field_13346;
        for (int i = 0; r >= 0 && i < 3; i++) {
            int rx = r + random.nextInt(2);
            int ry = r + random.nextInt(2);
            int rz = r + random.nextInt(2);
            float radius = (rx + ry + rz) * 0.333F + 0.5F;
            for (class_2338 p : class_2338.method_10094(pos.method_10263() - rx, pos.method_10264() - ry, pos.method_10260() - rz,
                    pos.method_10263() + rx, pos.method_10264() + ry, pos.method_10260() + rz)) {
                if (p.method_10262(pos) <= radius * radius) world.method_8652(p, config.field_13345, 4);
            }
            pos = new class_2338(pos.method_10263() - (r + 1) + random.nextInt(2 + r * 2), pos.method_10264() - random.nextInt(2),
                    pos.method_10260() - (r + 1) + random.nextInt(2 + r * 2));
        }
        return true;
    }
}
