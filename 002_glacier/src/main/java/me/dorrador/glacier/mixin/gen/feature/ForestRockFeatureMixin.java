/*
 * Overwrites method_13151 to place a cluster of up to three overlapping rough spheres of
 * config.field_13345. It first walks down from blockPos and settles one block above the first
 * non-air block that method_23396 or method_23395 accepts. If that search reaches y 3 without a
 * match, nothing is placed. Otherwise each sphere is stamped around the cursor, and the cursor is
 * then shifted randomly for the next one.
 */
package me.dorrador.glacier.mixin.gen.feature;

import com.mojang.serialization.Codec;

import java.util.Random;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2950;
import net.minecraft.class_2951;
import net.minecraft.class_3031;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(class_2950.class)
public abstract class ForestRockFeatureMixin extends class_3031<class_2951> {

    public ForestRockFeatureMixin(Codec<class_2951> configCodec) {
        super(configCodec);
    }

    @Override
    @Overwrite
    public boolean method_13151(class_5281 world, class_5138 structures, class_2794 generator, Random random, class_2338 blockPos, class_2951 config) {
        class_2338.class_2339 mutable = blockPos.method_25503();
        // Each pass moves down one block first, so the block at blockPos itself is never tested
        // and the lowest block tested is y 3.
        while (mutable.method_10264() > 3) {
            mutable.method_10099(mutable.method_10264() - 1);
            class_2680 blockState = world.method_8320(mutable);
            if (!blockState.method_26215()) {
                class_2248 block = blockState.method_26204();
                if (method_23396(block) || method_23395(block)) {
                    // Stepping back up puts the cluster centre on top of the accepted block rather
                    // than inside it.
                    mutable.method_10099(mutable.method_10264() + 1);
                    break;
                }
            }
        }

        // A cursor at y 3 or below means no accepted block was found, or blockPos started at y 3
        // or lower.
        if (mutable.method_10264() <= 3) {
            return false;
        } else {
            int baseRadius = config.field_13346;
            // With a negative field_13346 no sphere is drawn, yet true is still returned.
            for(int i = 0; baseRadius >= 0 && i < 3; ++i) {
                int xRadius = baseRadius + random.nextInt(2);
                int yRadius = baseRadius + random.nextInt(2);
                int zRadius = baseRadius + random.nextInt(2);
                // Each axis radius is baseRadius or baseRadius + 1, and the sphere radius is
                // roughly their mean plus 0.5, e.g. radii 2, 3, 2 give 7 * 0.333 + 0.5 ≈ 2.83.
                float sphereRadius = (xRadius + yRadius + zRadius) * 0.333F + 0.5F;

                for (class_2338 blockPos2 : class_2338.method_10094(mutable.method_10263() - xRadius, mutable.method_10264() - yRadius, mutable.method_10260() - zRadius, mutable.method_10263() + xRadius, mutable.method_10264() + yRadius, mutable.method_10260() + zRadius)) {
                    // The box is trimmed to positions whose method_10262 value against the centre
                    // is within sphereRadius squared.
                    if (blockPos2.method_10262(mutable) <= (sphereRadius * sphereRadius)) {
                        world.method_8652(blockPos2, config.field_13345, 4);
                    }
                }
                // x and z shift by -(baseRadius + 1) up to +baseRadius and y by 0 or -1, e.g.
                // baseRadius 1 gives nextInt(4) - 2, an offset of -2 to 1.
                mutable.method_10100(-(baseRadius + 1) + random.nextInt(2 + baseRadius * 2), -random.nextInt(2), -(baseRadius + 1) + random.nextInt(2 + baseRadius * 2));
            }

            return true;
        }
    }
}
