package net.minecraft;

/** Stand-in for Minecraft's Potion: a named kind of potion. */
public class class_1842 {
    private final String name;

    class_1842(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
