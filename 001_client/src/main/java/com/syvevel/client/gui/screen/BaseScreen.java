/*
 * Keeps the parent screen for Back and ESC, draws each frame in a fixed order, and offers shared
 * helpers: a cover-cropped background, the blurred lobby background, centred text, a ring spinner
 * and a per-frame tooltip slot. Subclasses fill renderContent and may call setTooltip from it. The
 * tooltip is cleared at the start of method_25394 and drawn after the widgets, so only tooltips
 * set during the current frame appear, and they sit on top of everything else.
 */
package com.syvevel.client.gui.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

/**
 * SyveVel 界面基类：记住父界面，按「背景 → 标题 → 正文 → 控件 → 悬浮提示」的顺序渲染。
 * 子类只需提供 {@link #renderContent} 等片段。
 */
public abstract class BaseScreen extends class_437 {
    private static final class_2960 BACKGROUND_BLUR = new class_2960("syvevel", "textures/gui/home_background_blur.png");
    private final class_437 parent;
    /** 本帧的悬浮提示；每帧渲染开始时清空，由 renderContent 重新设置。 */
    private List<? extends class_5348> tooltip;

    protected BaseScreen(class_437 parent, class_2561 title) {
        super(title);
        this.parent = parent;
    }

    /** 打开本界面的界面，可能为 null。 */
    protected class_437 getParent() {
        return parent;
    }

    /** 切换界面；null = 关闭界面回到游戏。 */
    protected void openScreen(class_437 screen) {
        if (this.field_22787 != null) this.field_22787.method_1507(screen);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        tooltip = null;
        this.method_25420(matrices);
        drawTitle(matrices);
        // The body goes before the widgets: some screens move their fields while drawing it.
        renderContent(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
        if (tooltip != null) this.method_25417(matrices, tooltip, mouseX, mouseY);
    }

    /** 默认在顶部居中画标题。 */
    protected void drawTitle(class_4587 matrices) {
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
    }

    /** 正文；默认什么都不画。 */
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
    }

    /** ESC / 关闭：回到父界面。 */
    @Override
    public void method_25419() {
        openScreen(getParent());
    }

    /** 大厅子页面的背景：主页背景的模糊版，再压一层暗色。 */
    protected void drawBlurBackground(class_4587 matrices) {
        drawCoverBackground(BACKGROUND_BLUR, 1920f, 1080f);
        // Drawn over the whole screen after the image; an alpha of 0x5A out of 0xFF leaves the
        // picture visible through the dark tint.
        method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0x5A201008);
    }

    /** 整屏铺一张图，按 srcW:srcH 的比例居中裁切（cover），不拉伸。 */
    protected void drawCoverBackground(class_2960 texture, float srcW, float srcH) {
        float texAspect = srcW / srcH, screenAspect = (float) this.field_22789 / (float) this.field_22790;
        float u0 = 0f, u1 = 1f, v0 = 0f, v1 = 1f;
        // A wider screen trims the top and bottom of the image, a taller one its sides.
        if (screenAspect > texAspect) {
            // used is the fraction of the texture height kept, and v0 centres it; for example,
            // used 0.9 gives v from 0.05 to 0.95.
            float used = texAspect / screenAspect;
            v0 = (1f - used) / 2f; v1 = v0 + used;
        } else {
            // Example with the 1920×1080 source (aspect about 1.78) on a 1000×1000 screen: used =
            // 1 / 1.78 ≈ 0.5625, so u runs from 0.21875 to 0.78125 and the middle 56% of the width
            // fills the screen.
            float used = screenAspect / texAspect;
            u0 = (1f - used) / 2f; u1 = u0 + used;
        }
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        this.field_22787.method_1531().method_22813(texture);
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        buffer.method_1328(7, class_290.field_1585);
        // The four corners go bottom-left, bottom-right, top-right, top-left, each paired with the
        // matching corner of the cropped u/v range.
        buffer.method_22912(0, this.field_22790, 0).method_22913(u0, v1).method_1344();
        buffer.method_22912(this.field_22789, this.field_22790, 0).method_22913(u1, v1).method_1344();
        buffer.method_22912(this.field_22789, 0, 0).method_22913(u1, v0).method_1344();
        buffer.method_22912(0, 0, 0).method_22913(u0, v0).method_1344();
        tessellator.method_1350();
    }

    /** 带阴影的居中文字。 */
    protected void drawCenteredString(class_4587 matrices, String text, int centerX, int y, int color) {
        this.method_25300(matrices, this.field_22793, text, centerX, y, color);
    }

    /** 12 个点的圆环转圈：亮点顺时针走，身后渐暗。 */
    protected void drawRingSpinner(class_4587 matrices, int centerX, int centerY, int radius) {
        final int dots = 12;
        // head advances by one every 80 ms, so the bright dot moves one position per step and goes
        // round once every 960 ms.
        long head = System.currentTimeMillis() / 80L;
        for (int i = 0; i < dots; i++) {
            // Phase 0 is the bright head; larger phases trail behind it and fade.
            int phase = (int) ((head - i) % dots + dots) % dots;
            // Phase 0 gives 40 + 215 = 255 (opaque); phase 11 gives 40 + 215/12 = 57, so the tail
            // never fully disappears.
            int alpha = 40 + 215 * (dots - phase) / dots;
            // Dot 0 sits at the top (angle −π/2); because screen y grows downward, a rising i
            // moves clockwise.
            double angle = Math.PI * 2 * i / dots - Math.PI / 2;
            int x = centerX + (int) Math.round(Math.cos(angle) * radius);
            int y = centerY + (int) Math.round(Math.sin(angle) * radius);
            method_25294(matrices, x - 1, y - 1, x + 2, y + 2, (alpha << 24) | 0xFFFFFF);
        }
    }

    /** 本帧的悬浮提示；文字里的换行拆成多行（保留 § 格式码）。 */
    protected void setTooltip(class_2561 text) {
        List<class_5348> lines = new ArrayList<>();
        // Splitting on \n turns one text into several tooltip lines; a text without newlines stays
        // a single line.
        for (String line : text.getString().split("\n")) lines.add(new class_2585(line));
        tooltip = lines;
    }

    protected void setTooltipFromList(List<? extends class_5348> lines) {
        tooltip = lines;
    }
}
