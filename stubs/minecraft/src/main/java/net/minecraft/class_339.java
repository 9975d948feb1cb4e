package net.minecraft;

/** Stand-in for Minecraft's AbstractButtonWidget: a widget with a box and a message. */
public abstract class class_339 extends class_332 implements class_4068, class_364 {
    public int field_22760;
    public int field_22761;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected boolean field_22762;
    private class_2561 message;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }
    public class_2561 method_25369() { return message; }
    public int method_25364() { return field_22759; }
    public int method_25368() { return field_22758; }
    public boolean method_25367() { return field_22762; }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        // Unlike Minecraft, hover here also needs the widget active, since isMouseOver checks it.
        field_22762 = method_25405(mouseX, mouseY);
        method_25359(matrices, mouseX, mouseY, delta);
    }

    /** renderButton: draws the message centred. */
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_327 renderer = class_310.method_1551().field_1772;
        // Always white here; Minecraft greys an inactive widget's message and draws the button
        // texture.
        method_27534(matrices, renderer, message, field_22760 + field_22758 / 2, field_22761 + (field_22759 - 8) / 2, 0xFFFFFF);
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {}

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && button == 0 && method_25405(mouseX, mouseY)) {
            // No click sound plays here, unlike Minecraft.
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= field_22760 && mouseY >= field_22761
                && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
    }
}
