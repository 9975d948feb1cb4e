package net.minecraft;

/** Stand-in for Minecraft's LootContextParameter: the key of one value a loot context may carry. */
public class class_169<T> {
    private final class_2960 id;

    public class_169(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "<parameter " + id + ">";
    }
}
