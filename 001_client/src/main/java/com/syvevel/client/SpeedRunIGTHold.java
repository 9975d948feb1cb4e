/*
 * Pins the integrated server's overworld time to a captured value by writing it again on every
 * hold call. release clears the capture, so the next hold captures a fresh time.
 */
package com.syvevel.client;

import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * 选牌与倒计时期间冻结游戏内时钟：主世界的时间停在第一次 hold 时的值，release 后照常走。
 * 每个客户端 tick 都会调用 hold；写回时间在内置服务端线程执行。
 */
public final class SpeedRunIGTHold {

    /** 冻结的主世界时间；null = 未冻结。 */
    private static volatile Long heldTime;

    private SpeedRunIGTHold() {}

    public static void hold() {
        class_310 client = class_310.method_1551();
        MinecraftServer server = client == null ? null : client.method_1576();
        if (server == null) return;
        class_3218 overworld = server.method_30002();
        if (overworld == null) return;
        Long held = heldTime;
        // Only the first hold after a release reads the current time; later calls reuse the
        // captured value.
        if (held == null) heldTime = held = overworld.method_8532();
        long time = held;
        // time is a local copy, so a release that happens before the queued task runs does not
        // change what that task writes.
        server.execute(() -> overworld.method_29199(time));
    }

    /** 可重复调用；未冻结时什么也不做。 */
    public static void release() {
        heldTime = null;
    }
}
