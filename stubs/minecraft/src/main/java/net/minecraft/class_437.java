package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen: a title, buttons and children, input passed to the children. */
public abstract class class_437 extends class_332 implements class_4069, class_4893, class_4068 {
    protected final class_2561 field_22785;
    protected final List<class_364> field_22786 = new ArrayList<>();
    protected final List<class_339> field_22791 = new ArrayList<>();
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() { return field_22785; }

    /** The stand-in console's view of the buttons. */
    public List<class_339> widgets() { return field_22791; }

    /** init(client, width, height): lays the screen out anew. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        field_22791.clear();
        field_22786.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_339> T method_25411(T button) {
        field_22791.add(button);
        field_22786.add(button);
        return button;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        for (class_339 button : field_22791) button.method_25394(matrices, mouseX, mouseY, delta);
    }

    /**
     * Draws nothing here; Minecraft darkens the screen or draws a dirt background.
     */
    public void method_25420(class_4587 matrices) {}

    /** renderTooltip: the lines are drawn as text. */
    public void method_25417(class_4587 matrices, List<? extends class_5348> lines, int x, int y) {
        // Unlike Minecraft, no framed box is drawn, and the tooltip is not moved to stay on
        // screen.
        for (int i = 0; i < lines.size(); i++) field_22793.method_27517(matrices, lines.get(i), x + 12, y - 12 + i * 10, 0xFFFFFF);
    }

    @Override
    public void method_25393() {}

    public void method_25419() { field_22787.method_1507(null); }
    public void method_25432() {}
    public boolean method_25421() { return true; }
    public boolean method_25422() { return true; }

    @Override public void method_25395(class_364 focused) { this.focused = focused; }
    @Override public class_364 method_25399() { return focused; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(field_22786)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Every child is tried in turn here; Minecraft offers the scroll only to the child under
        // the mouse.
        for (class_364 child : field_22786) if (child.method_25401(mouseX, mouseY, amount)) return true;
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // Unlike Minecraft, Tab (258) does not move focus here.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
