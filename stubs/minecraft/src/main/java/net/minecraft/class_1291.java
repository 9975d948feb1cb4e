package net.minecraft;

/** Stand-in for Minecraft's StatusEffect: a named kind of effect. */
public class class_1291 {
    private final String name;

    class_1291(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
