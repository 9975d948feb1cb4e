package net.minecraft;

/** Stand-in for Minecraft's InGameHud: holds the chat hud; rendering draws nothing by itself. */
public class class_329 {
    private final class_338 chatHud = new class_338();

    public class_338 method_1743() {
        return chatHud;
    }

    /** render */
    public void method_1753(class_4587 matrices, float tickDelta) {}
}
