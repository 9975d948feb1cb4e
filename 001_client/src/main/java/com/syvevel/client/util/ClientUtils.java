/*
 * Two helpers. One walks from method_1551 through method_1576 and method_30002 to read a seed,
 * returning 0 at the first null link. The other formats a millisecond duration.
 */
package com.syvevel.client.util;

import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * 客户端杂项工具。
 */
public final class ClientUtils {

    private ClientUtils() {}

    /** 当前（内置服务端）主世界的种子；没有世界时为 0。融合世界里也是主世界种子。 */
    public static long getCurrentWorldSeed() {
        class_310 client = class_310.method_1551();
        MinecraftServer server = client == null ? null : client.method_1576();
        class_3218 overworld = server == null ? null : server.method_30002();
        return overworld == null ? 0L : overworld.method_8412();
    }

    /** 用时文本：MM:SS，满一小时为 H:MM:SS；负数按 0 计。 */
    public static String formatTime(long ms) {
        long s = Math.max(0L, ms) / 1000L;
        // For 3,725,000 ms, s is 3725, giving 1:02:05; below 3600 s the minutes are not wrapped,
        // so 59:59 is the longest two-field result.
        if (s >= 3600L) return String.format("%d:%02d:%02d", s / 3600L, s / 60L % 60L, s % 60L);
        return String.format("%02d:%02d", s / 60L, s % 60L);
    }
}
