/*
 * Holds the per-dimension seeds of the world being built in static volatile fields so server and
 * client threads see each other's writes. apply fills them from a FusionSeed and deactivate
 * switches them off. seedFor picks one by comparing a world's method_27983 key with field_25180
 * and field_25181, and returns null while inactive.
 */
package com.syvevel.client.seed;

import net.minecraft.class_1937;
import net.minecraft.class_5321;

/**
 * 当前（正在创建或游玩的）世界各维度的种子。下界/末地种子与主世界不同时为「生效」状态。
 * 由 {@link FusionWorldFactory} 在建世界时写入；服务端线程与客户端线程都会读。
 */
public final class FusionDimensionSeeds {

    private static volatile boolean active;
    private static volatile long overworld;
    private static volatile long nether;
    private static volatile long end;

    private FusionDimensionSeeds() {}

    /** 记下本世界的三个种子；未融合的种子不生效。 */
    static void apply(FusionSeed seed) {
        overworld = seed.getOverworldSeed();
        nether = seed.getNetherSeed();
        end = seed.getEndSeed();
        // Written after the three seeds, so a thread that reads active as true through the
        // volatile field also sees the values stored before it.
        active = !seed.isSingle();
    }

    public static boolean isActive() { return active; }

    /** 最近一次建世界的下界种子（未生效时等于其主世界种子）。 */
    public static long getNetherSeed() { return nether; }

    public static long getEndSeed() { return end; }

    public static void deactivate() { active = false; }

    /** 该世界所在维度的种子；未生效时为 null。客户端世界也可用。 */
    public static Long seedFor(class_1937 world) {
        if (!active || world == null) return null;
        class_5321<class_1937> key = world.method_27983();
        if (key == class_1937.field_25180) return nether;
        if (key == class_1937.field_25181) return end;
        return overworld;
    }
}
