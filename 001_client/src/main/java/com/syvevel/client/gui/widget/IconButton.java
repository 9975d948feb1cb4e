/*
 * Draws a standard button with an empty label, then draws an item icon on top of it.
 */
package com.syvevel.client.gui.widget;

import net.minecraft.class_1799;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

/** 原版按钮底，中间画一个物品图标、不带文字（标题画面的 SyveVel 入口）。 */
public class IconButton extends class_4185 {
    private final class_1799 icon;

    public IconButton(int x, int y, int width, int height, class_1799 icon, class_4241 onPress) {
        // The label is empty, so the item icon is the only content.
        super(x, y, width, height, new class_2585(""), onPress);
        this.icon = icon;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The base button is drawn first so the icon lands on top of it.
        super.method_25359(matrices, mouseX, mouseY, delta);
        // Item icons are 16 px, centred in the button.
        class_310.method_1551().method_1480().method_4023(icon,
                this.field_22760 + (this.method_25368() - 16) / 2, this.field_22761 + (this.method_25364() - 16) / 2);
    }
}
