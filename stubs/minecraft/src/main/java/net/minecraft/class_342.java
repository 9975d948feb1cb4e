package net.minecraft;

/** Stand-in for Minecraft's TextFieldWidget: typed characters and Backspace edit its text, up to a maximum length. */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
    }

    /** tick: the cursor blink; nothing to do here. */
    public void method_1865() {}

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Unlike Minecraft, no focus is needed and characters append at the end, not the cursor.
        if (!field_22764 || chr == '\u00a7' || chr < ' ' || chr == 127) return false;
        if (text.length() < maxLength) {
            text += chr;
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled, unlike Minecraft's cursor keys, Delete and shortcuts.
        if (!field_22764 || keyCode != 259) return false;
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
        }
        return true;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        textRenderer.method_1720(matrices, text, field_22760 + 4, field_22761 + (field_22759 - 8) / 2f, 0xE0E0E0);
    }
}
