package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerInteractionManager: the client's game mode. */
public class class_636 {
    private class_1934 gameMode;

    public class_636(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    /** setGameMode */
    public void method_2907(class_1934 gameMode) {
        this.gameMode = gameMode;
    }
}
