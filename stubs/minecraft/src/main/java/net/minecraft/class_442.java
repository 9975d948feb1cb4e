package net.minecraft;

/** Stand-in for Minecraft's TitleScreen: the game's buttons, each a plain stand-in action. */
public class class_442 extends class_437 {
    public class_442() {
        super(new class_2585("Minecraft"));
    }

    @Override
    protected void method_25426() {
        int y = field_22790 / 4 + 48;
        // Singleplayer, Multiplayer and Options do nothing here; Minecraft opens their screens.
        method_25411(new class_4185(field_22789 / 2 - 100, y, 200, 20, new class_2585("Singleplayer"), b -> {}));
        method_25411(new class_4185(field_22789 / 2 - 100, y + 24, 200, 20, new class_2585("Multiplayer"), b -> {}));
        method_25411(new class_4185(field_22789 / 2 - 100, y + 72 + 12, 98, 20, new class_2585("Options..."), b -> {}));
        method_25411(new class_4185(field_22789 / 2 + 2, y + 72 + 12, 98, 20, new class_2585("Quit Game"), b -> field_22787.method_1592()));
    }
}
