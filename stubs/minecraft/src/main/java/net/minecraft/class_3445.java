package net.minecraft;

/** Stand-in for Minecraft's Stat: one value of a stat type (an item, an entity type or a custom stat id). */
public class class_3445<T> {
    private final class_3448<T> type;
    private final T value;

    class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return type + ":" + value;
    }
}
