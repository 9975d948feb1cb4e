package net.minecraft;

/** Stand-in for Minecraft's LiteralText. */
public class class_2585 extends class_5250 {
    private final String string;

    public class_2585(String string) {
        this.string = string;
    }

    @Override
    protected String method_10851() {
        return string;
    }
}
