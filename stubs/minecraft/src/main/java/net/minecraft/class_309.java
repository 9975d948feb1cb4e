package net.minecraft;

/** Stand-in for Minecraft's Keyboard: key and char events go to the open screen, else to the key bindings. */
public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) {
        clipboard = text;
    }

    public String method_1460() {
        return clipboard;
    }

    /** onKey: action 1 press, 2 repeat, 0 release; Escape with no screen open opens the pause menu. */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action != 0) screen.method_25404(key, scancode, modifiers);
        } else if (key == 256 && action == 1) {
            client.method_1507(new class_433(true));
        } else {
            class_304.onKey(key, action);
        }
    }

    /** onChar */
    public void method_1457(long window, int codePoint, int modifiers) {
        class_437 screen = class_310.method_1551().field_1755;
        if (screen != null) screen.method_25400((char) codePoint, modifiers);
    }
}
