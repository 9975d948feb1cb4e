/*
 * Shows a spinner and an animated waiting message, plus the draft countdown from MatchManager
 * while it is active.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.MatchManager;
import com.syvevel.client.config.ScreenTexts;

import net.minecraft.class_2585;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 等待屏：本机世界已就绪，等待对手 / 服务端开局。由 MatchManager 打开和关闭；
 * 不暂停游戏（内置服务端要继续走），也不响应 ESC（关掉后没有人会再打开它）。
 */
public class OpponentWaitScreen extends BaseScreen {

    public OpponentWaitScreen(class_437 parent) {
        super(parent, new class_2585(ClientTexts.t("等待对手", "Waiting for Opponent")));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        drawRingSpinner(matrices, cx, cy - 24, 11);
        // One to four dots, cycling, so the wait reads as alive.
        String dots = "....".substring(0, 1 + (int) (System.currentTimeMillis() / 400 % 4));
        drawCenteredString(matrices, ClientTexts.t("等待对手就绪", "Waiting for the opponent") + dots, cx, cy, 0xFFFFFF);
        // The countdown line appears only while MatchManager reports an active draft countdown.
        if (MatchManager.isDraftCountdownActive()) {
            drawCenteredString(matrices, ScreenTexts.HUD_DRAFT_BEGINS.text(MatchManager.getDraftCountdownSeconds()).getString(),
                    cx, cy + 14, 0xFFFFD866);
        }
    }
}
