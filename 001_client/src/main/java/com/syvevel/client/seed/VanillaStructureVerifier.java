/*
 * Decides whether a structure would start in a region without generating chunks. method_27218
 * picks the start chunk, and the biome at that chunk must list the feature. Then the protected
 * method_14026 is called by reflection with the same class_2919 instance. When that method is
 * absent or the call fails, fixed nextInt(5) checks replace it.
 */
package com.syvevel.client.seed;

import java.lang.reflect.Method;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2794;
import net.minecraft.class_2919;
import net.minecraft.class_3037;
import net.minecraft.class_3195;
import net.minecraft.class_5312;
import net.minecraft.class_5314;

/**
 * 原版「该结构能否在此区域起始」的判定，不生成世界：起点区块 → 生物群系须含该结构 →
 * 结构自己的 shouldStartAt（反射调用，随机数状态与原版一致）。
 * <p>反射不可用时退回重写版：要塞 {@code nextInt(5) < 2}，堡垒遗迹 {@code nextInt(5) >= 2}，其余只看生物群系。
 * 每次调用都用自己的随机数，可多线程调用。
 */
public final class VanillaStructureVerifier {

    /** StructureFeature#shouldStartAt（protected）。 */
    private static final Method SHOULD_START = find();

    private VanillaStructureVerifier() {}

    /**
     * Runs once in the static initialiser; any failure, such as a changed signature, leaves the
     * field null and makes every call use the fallback.
     */
    private static Method find() {
        try {
            Method m = class_3195.class.getDeclaredMethod("method_14026", class_2794.class, class_1966.class,
                    long.class, class_2919.class, int.class, int.class, class_1959.class, class_1923.class,
                    class_3037.class);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isAvailable() {
        return SHOULD_START != null;
    }

    public static boolean shouldStartAt(class_3195<?> feature, class_2794 generator, class_5314 config,
                                        long seed, int regionChunkX, int regionChunkZ) {
        class_2919 random = new class_2919();
        class_1923 start = feature.method_27218(config, seed, random, regionChunkX, regionChunkZ);
        class_1966 biomeSource = generator.method_12098();
        // Chunk 3 on an axis becomes 3 * 4 + 2 = 14 in the call to method_16359, and the y
        // argument is fixed at 0.
        class_1959 biome = biomeSource.method_16359(start.field_9181 * 4 + 2, 0, start.field_9180 * 4 + 2);
        class_5312<?, ?> listed = null;
        for (class_5312<?, ?> configured : biome.method_28413()) {
            // No break, so the last matching entry wins; its field_24836 is the config argument of
            // the reflective call.
            if (configured.field_24835 == feature) listed = configured;
        }
        if (listed == null) return false;
        if (SHOULD_START != null) {
            try {
                // Receives the random that method_27218 has already advanced, so the draw
                // continues from that state.
                return (boolean) SHOULD_START.invoke(feature, generator, biomeSource, seed, random,
                        start.field_9181, start.field_9180, biome, start, listed.field_24836);
            } catch (ReflectiveOperationException ignored) {
                // falls through to the re-implementation
            }
        }
        if (feature == class_3195.field_24855) return random.nextInt(5) < 2;
        // Features other than field_24855 and field_24860 pass on the biome check alone.
        return feature != class_3195.field_24860 || random.nextInt(5) >= 2;
    }
}
