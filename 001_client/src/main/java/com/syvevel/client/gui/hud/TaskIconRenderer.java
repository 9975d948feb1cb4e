/*
 * Draws one task icon of a given size centred on a point. render handles a task: it draws either a
 * custom texture stretched to the icon square or the current frame of the task's item icons. Over
 * that it adds a half-size kill or death marker, a heart for breed tasks, and a count in the
 * bottom-right corner. renderVanilla draws a plain item inside a three-tone slot frame. Every
 * RenderSystem push is matched by a pop, so the caller's transform is left as it was.
 */
package com.syvevel.client.gui.hud;

import com.syvevel.client.domain.CustomTask;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * 任务格子图标渲染器：自定义图标（贴图/多帧物品/标记/计数）+ 默认回退（原版物品）。
 *
 * <ul>
 *   <li>自定义贴图：按声明尺寸整张缩放到 16×16；否则按节拍选取当前帧的物品图标。</li>
 *   <li>默认：原版物品槽底框 + 物品。</li>
 *   <li>计数：右下角小字（仅 {@code count>0}）。</li>
 * </ul>
 */
public final class TaskIconRenderer {

    private TaskIconRenderer() {
    }

    /** 在 {@code (centerX, centerY)} 处渲染 {@code size}×{@code size} 像素的图标。 */
    public static void render(class_310 client, CustomTask task, int centerX, int centerY, int size, long tick) {
        if (task == null) {
            return;
        }
        // A size of 16 gives blitScale 1 and half 8. After the translate and scale, drawing
        // happens in a 16 by 16 space whose origin is the icon's top-left corner.
        float blitScale = size / 16f;
        int half = size / 2;
        RenderSystem.pushMatrix();
        // 移到图标左上角并缩放到 size
        RenderSystem.translatef(centerX - half, centerY - half, 0f);
        RenderSystem.scalef(blitScale, blitScale, 1f);
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        class_2960 tex = task.texture();
        if (tex != null) {
            // 自定义贴图：按声明尺寸整张缩放到 16×16
            client.method_1531().method_22813(tex);
            int[] texSize = task.textureSize();
            RenderSystem.pushMatrix();
            // A declared 64 by 32 texture scales by 0.25 and 0.5, so the whole image, drawn at its
            // own size, fills exactly 16 by 16.
            RenderSystem.scalef(16f / texSize[0], 16f / texSize[1], 1f);
            class_332.method_25290(new class_4587(), 0, 0, 0.0F, 0.0F, texSize[0], texSize[1], texSize[0], texSize[1]);
            RenderSystem.popMatrix();
        } else {
            // 物品图标：多帧时按 tick 选帧
            class_1799 main = task.iconAt(task.iconIndexAt(tick));
            client.method_1480().method_4023(main, 0, 0);
        }
        // 击杀 / 死亡任务：左上角叠半尺寸的标记物品
        if (task.iconMode == CustomTask.IconMode.KILL) {
            RenderSystem.pushMatrix();
            // The marker shifts 2 units up and left and is drawn at half size, so it overhangs the
            // icon's top-left corner.
            RenderSystem.translatef(-2f, -2f, 0f);
            RenderSystem.scalef(0.5f, 0.5f, 1f);
            client.method_1480().method_4023(new class_1799(class_1802.field_8802), 0, 0);
            RenderSystem.popMatrix();
        }
        if (task.iconMode == CustomTask.IconMode.DEATH) {
            RenderSystem.pushMatrix();
            RenderSystem.translatef(-2f, -2f, 0f);
            RenderSystem.scalef(0.5f, 0.5f, 1f);
            client.method_1480().method_4023(new class_1799(class_1802.field_8398), 0, 0);
            RenderSystem.popMatrix();
        }
        // This pop restores the caller's transform. The heart and count below therefore use
        // positions computed from centerX, centerY and half.
        RenderSystem.popMatrix();
        // 繁殖任务：右上角画红心
        if (task.iconMode == CustomTask.IconMode.BREED) {
            // The heart sits 6 units in from the right edge and 1 unit above the top.
            client.field_1772.method_1720(new class_4587(), "♥",
                    centerX + half - 6, centerY - half - 1, 0xFF5555);
        }
        // 计数：右下角白字；标题含「10KM」时直接显示「10KM」
        if (task.count > 0) {
            String txt = task.title.contains("10KM") ? "10KM" : String.valueOf(task.count);
            int sw = client.field_1772.method_1727(txt);
            int sh = 8;
            // 缩放到格内（边长 − 2px），宽和高都要放得下
            float fitWidth = (float) (size - 2) / sw;
            float fitHeight = (float) (size - 2) / sh;
            // At size 16 the box is 14 units. A 12-unit-wide label fits (14/12 and 14/8 both
            // exceed 1) and keeps bscale 1, while a 24-unit label gets 14/24, about 0.58.
            float bscale = Math.min(1.0f, Math.min(fitWidth, fitHeight));
            // The label's right and bottom edges sit 1 unit inside the icon square.
            int drawX = centerX + half - 1 - Math.round(sw * bscale);
            int drawY = centerY + half - 1 - Math.round(sh * bscale);
            class_4587 ms = new class_4587();
            ms.method_22903(); // 计数推到更高 Z，不被物品盖住
            ms.method_22904(0.0, 0.0, 200.0);
            if (bscale < 1.0f) {
                ms.method_22905(bscale, bscale, 1.0f);
                // Dividing by bscale cancels the scale on the position, so the shrunken text still
                // starts at (drawX, drawY).
                client.field_1772.method_1720(ms, txt, drawX / bscale, drawY / bscale, 0xFFFFFF);
            } else {
                client.field_1772.method_1720(ms, txt, drawX, drawY, 0xFFFFFF);
            }
            ms.method_22909();
        }
    }

    /** 回退：画原版物品槽样式的底框，并在中央画物品 */
    public static void renderVanilla(class_310 client, class_1799 stack, int centerX, int centerY, int size) {
        if (stack == null) {
            return;
        }
        int half = size / 2;
        int x = centerX - half;
        int y = centerY - half;
        class_4587 ms = new class_4587();
        // 三层边框：深色外框、灰色中框、浅灰底
        class_332.method_25294(ms, x, y, x + size, y + size, 0xFF373737);
        class_332.method_25294(ms, x + 1, y + 1, x + size - 1, y + size - 1, 0xFF8B8B8B);
        class_332.method_25294(ms, x + 2, y + 2, x + size - 2, y + size - 2, 0xFFC6C6C6);
        // 物品缩到格子的 72% 居中
        float scale = (size * 0.72f) / 16f;
        RenderSystem.pushMatrix();
        RenderSystem.translatef(centerX - (size * 0.72f) / 2f, centerY - (size * 0.72f) / 2f, 0f);
        RenderSystem.scalef(scale, scale, 1f);
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        client.method_1480().method_4023(stack, 0, 0);
        RenderSystem.popMatrix();
    }
}
