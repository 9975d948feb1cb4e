package net.minecraft;

/** Stand-in for Minecraft's Formatting: the constants the client uses, with their vanilla codes and colours. */
public enum class_124 {
    field_1065('6', 0xFFAA00),
    field_1080('7', 0xAAAAAA),
    field_1060('a', 0x55FF55),
    field_1061('c', 0xFF5555),
    field_1068('f', 0xFFFFFF),
    field_1056('o', null);

    private final char code;
    private final Integer color;

    class_124(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public Integer method_532() {
        return color;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
