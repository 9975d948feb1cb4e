package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerInteractionManager: nothing here reads the game mode, so none is kept. */
public class class_636 {
    /** setGameMode */
    public void method_2907(class_1934 gameMode) {}
}
