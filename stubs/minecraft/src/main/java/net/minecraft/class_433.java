package net.minecraft;

/** Stand-in for Minecraft's GameMenuScreen: the pause menu and its vanilla buttons, labelled by translation key. */
public class class_433 extends class_437 {
    private final boolean showMenu;

    public class_433(boolean showMenu) {
        super(new class_2588(showMenu ? "menu.game" : "menu.paused"));
        this.showMenu = showMenu;
    }

    @Override
    protected void method_25426() {
        if (!showMenu) return;
        int x = field_22789 / 2 - 102;
        int y = field_22790 / 4 - 16;
        method_25411(new class_4185(x, y + 24, 204, 20, new class_2588("menu.returnToGame"), b -> field_22787.method_1507(null)));
        // Pressing does nothing here; Minecraft opens its open-to-LAN screen.
        method_25411(new class_4185(x + 106, y + 96, 98, 20, new class_2588("menu.shareToLan"), b -> {}));
        boolean singleplayer = field_22787.method_1576() != null;
        method_25411(new class_4185(x, y + 120, 204, 20, new class_2588(singleplayer ? "menu.returnToMenu" : "menu.disconnect"), b -> {
            field_22787.method_18099();
            // This always goes to the title screen, even where Minecraft would show its
            // multiplayer screen.
            field_22787.method_1507(new class_442());
        }));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        method_27534(matrices, field_22793, field_22785, field_22789 / 2, showMenu ? 40 : 10, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
