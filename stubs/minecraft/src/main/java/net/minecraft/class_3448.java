package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's StatType: makes one stat per value, the same object each time. */
public class class_3448<T> {
    private final String name;
    private final Map<T, class_3445<T>> stats = new HashMap<>();

    class_3448(String name) {
        this.name = name;
    }

    /** getOrCreateStat */
    public class_3445<T> method_14956(T key) {
        return stats.computeIfAbsent(key, k -> new class_3445<>(this, k));
    }

    @Override
    public String toString() {
        return name;
    }
}
