package net.minecraft;

/** Stand-in for Minecraft's Element: mouse and keyboard input. */
public interface class_364 {
    /**
     * Lacks Minecraft's release, drag, move and focus handlers.
     */
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    default boolean method_25401(double mouseX, double mouseY, double amount) { return false; }
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean method_25400(char chr, int modifiers) { return false; }
    default boolean method_25405(double mouseX, double mouseY) { return false; }
}
