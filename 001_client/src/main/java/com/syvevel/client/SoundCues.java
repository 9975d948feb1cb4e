/*
 * Maps match and menu events to fixed sound and pitch pairs. Every public method goes through
 * play, which drops the cue when the client or its sound manager is null and swallows any
 * exception thrown while playing.
 */
package com.syvevel.client;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

/**
 * 界面音效提示（全部为原版音效）。在客户端线程调用；取不到声音管理器时静默跳过。
 */
public final class SoundCues {

    private SoundCues() {}

    /** 倒计时每秒一响，越接近 0 音调越高（second = 5..1）。 */
    public static void tick(int second) {
        // The pitch rises by 0.1 for each second below 5. Second 5 gives 1.0, 3 gives 1.2 and 1
        // gives 1.4; any value of 5 or more stays at 1.0.
        play(class_3417.field_14622, 1.0F + 0.1F * Math.max(0, 5 - second));
    }

    public static void gameStart() { play(class_3417.field_14709, 1.0F); }

    public static void draftComplete() { play(class_3417.field_14561, 1.0F); }

    /** 选牌（含超时自动选）。 */
    public static void select() { play(class_3417.field_15015, 1.0F); }

    public static void cellComplete() { play(class_3417.field_14627, 1.0F); }

    /** 单人/房间「开始」按下。 */
    public static void bookPageTurn() { play(class_3417.field_15015, 0.8F); }

    private static void play(class_3414 sound, float pitch) {
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.method_1483() == null) return;
        try {
            mc.method_1483().method_4873(class_1109.method_4758(sound, pitch));
        } catch (Throwable ignored) {}
    }
}
