package net.minecraft;

/** Stand-in for Minecraft's LevelInfo: the settings a new world is made with (the stand-in keeps none of them). */
public class class_1940 {
    public class_1940(String name, class_1934 gameMode, boolean hardcore, class_1267 difficulty, boolean allowCommands,
            class_1928 gameRules, class_5359 dataPackSettings) {
    }
}
