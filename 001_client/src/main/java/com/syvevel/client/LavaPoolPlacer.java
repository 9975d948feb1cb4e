/*
 * Places a 2×2 lava pool beside the nearest start of each of two structure types around the world
 * spawn. Structure starts are not read from loaded chunks. They are recomputed from the world seed
 * through a generator built by class_5285.method_28604. placeNearStructures loops over the
 * features and calls nearest for each one. nearest scans the spawn's placement cell and its eight
 * neighbours, and asks VanillaStructureVerifier.shouldStartAt whether each candidate would really
 * generate. Any failure is logged and swallowed, so a missing pool never interrupts the caller.
 */
package com.syvevel.client;

import com.syvevel.client.seed.VanillaStructureVerifier;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2919;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_5285;
import net.minecraft.class_5314;

/**
 * 在出生点附近的村庄和沙漠神殿旁各挖一个 2×2 岩浆池，方便玩家搭下界门。
 * <p>结构位置按种子推算（与筛种的判定相同），因此联机双方的世界完全一致。在内置服务端线程调用。
 */
public final class LavaPoolPlacer {

    /** 池子相对结构起点区块中心的偏移（格）。 */
    private static final int OFFSET = 12;

    private LavaPoolPlacer() {}

    public static void placeNearStructures(class_3218 overworld) {
        try {
            long seed = overworld.method_8412();
            class_2794 generator = class_5285.method_28604(seed);
            class_2338 spawn = overworld.method_27911();
            class_2680 lava = class_2246.field_10164.method_9564();
            // The two features are handled independently: if one has no start nearby it is
            // skipped, and the other still gets its pool.
            for (class_3195<?> feature : new class_3195<?>[]{class_3195.field_24858, class_3195.field_24847}) {
                class_2338 at = nearest(generator, feature, spawn, seed);
                if (at == null) continue;
                // The pool column lies OFFSET blocks along both horizontal axes from the start's
                // chunk centre. Its height comes from method_8598 with the field_13202 type, and
                // the lava goes one block below the position it returns.
                class_2338 top = overworld.method_8598(class_2902.class_2903.field_13202,
                        new class_2338(at.method_10263() + OFFSET, 0, at.method_10260() + OFFSET));
                for (int dx = 0; dx < 2; dx++) {
                    for (int dz = 0; dz < 2; dz++) {
                        // dx and dz each run over 0 and 1, so four blocks are set with flag 3: the
                        // one under top and the three at +1 offsets from it.
                        overworld.method_8652(new class_2338(top.method_10263() + dx, top.method_10264() - 1,
                                top.method_10260() + dz), lava, 3);
                    }
                }
                SyveVelClient.LOGGER.info("[岩浆池] {} 旁：{}", feature.method_14021(), top);
            }
        } catch (Throwable t) {
            SyveVelClient.LOGGER.warn("[岩浆池] 放置失败", t);
        }
    }

    /** 出生点所在区域及一圈相邻区域里最近的合法结构起点（区块中心）；没有则为 null。 */
    private static class_2338 nearest(class_2794 generator, class_3195<?> feature, class_2338 center, long seed) {
        // If the generator has no placement config for the feature, the feature cannot start
        // anywhere, so no position is returned.
        class_5314 config = generator.method_12109().method_28598().get(feature);
        if (config == null) return null;
        int spacing = config.method_28803();
        class_2338 best = null;
        double bestDist = Double.MAX_VALUE;
        for (int j = -1; j <= 1; j++) {
            for (int k = -1; k <= 1; k++) {
                // Each candidate is the spawn's chunk coordinate shifted by a whole multiple of
                // spacing, giving a 3×3 neighbourhood. For example, spawn block x 160 gives chunk
                // 10, and with spacing 32 the chunk columns tried are -22, 10 and 42.
                int chunkX = (center.method_10263() >> 4) + spacing * j, chunkZ = (center.method_10260() >> 4) + spacing * k;
                if (!VanillaStructureVerifier.shouldStartAt(feature, generator, config, seed, chunkX, chunkZ)) continue;
                // The start chunk comes from method_27218 using a fresh class_2919 each time. Its
                // chunk coordinates times 16 plus 8 give the chunk centre; for example, chunk 3
                // becomes block 56.
                class_1923 start = feature.method_27218(config, seed, new class_2919(), chunkX, chunkZ);
                class_2338 pos = new class_2338(start.field_9181 * 16 + 8, 0, start.field_9180 * 16 + 8);
                double dx = pos.method_10263() - center.method_10263(), dz = pos.method_10260() - center.method_10260();
                // Squared horizontal distances are compared, so no square root is needed. Because
                // the test is strict, a tie keeps the candidate found earlier in the j, k scan.
                if (dx * dx + dz * dz < bestDist) {
                    bestDist = dx * dx + dz * dz;
                    best = pos;
                }
            }
        }
        return best;
    }
}
