/*
 * Paints its own flat button: a fill, a one-pixel border made of four thin rectangles, and centred
 * text. It has three looks (disabled, hovered, idle), chosen from field_22763 and method_25367().
 */
package com.syvevel.client.gui.widget;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

/**
 * 大厅风格的扁平按钮：深色半透明底、金色描边（悬停变亮），文字居中。
 * 不依赖原版 20px 按钮贴图，14px 高也能看清。
 */
public class SyveVelButton extends class_4185 {

    public SyveVelButton(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message, onPress);
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int x = this.field_22760, y = this.field_22761, w = this.method_25368(), h = this.method_25364();
        // Hover highlighting also needs field_22763, so a disabled button never lights up.
        boolean hot = this.field_22763 && this.method_25367();
        method_25294(matrices, x, y, x + w, y + h, hot ? 0xC0302418 : 0xA0181410);
        // Same gold pair as the lobby's primary-button glow: bright when hovered, dim when idle.
        int border = !this.field_22763 ? 0x80707070 : hot ? 0xFFFFD866 : 0xFFC89B3C;
        method_25294(matrices, x, y, x + w, y + 1, border);
        method_25294(matrices, x, y + h - 1, x + w, y + h, border);
        method_25294(matrices, x, y, x + 1, y + h, border);
        method_25294(matrices, x + w - 1, y, x + w, y + h, border);
        // The text is grey when disabled, pale yellow when hovered and white when idle.
        int color = !this.field_22763 ? 0xA0A0A0 : hot ? 0xFFFFA0 : 0xFFFFFF;
        // (h - 8) / 2 centres the 8 px text vertically; for example, with h = 16 the text is drawn
        // at y + 4.
        method_27534(matrices, class_310.method_1551().field_1772, this.method_25369(), x + w / 2, y + (h - 8) / 2, color);
    }
}
