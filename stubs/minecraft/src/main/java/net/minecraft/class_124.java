package net.minecraft;

/** Stand-in for Minecraft's Formatting: the constants the client uses, with their vanilla codes. */
public enum class_124 {
    field_1065('6'),
    field_1080('7'),
    field_1060('a'),
    field_1061('c'),
    field_1068('f'),
    field_1056('o');

    private final char code;

    class_124(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
