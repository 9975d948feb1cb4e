package net.minecraft;

import java.lang.invoke.MethodHandles;

/** Stand-in for Minecraft's Bootstrap: fills the registries (biomes, items) once. */
public final class class_2966 {
    private static volatile boolean initialized;

    /** initialize */
    public static synchronized void method_12851() {
        if (initialized) return;
        initialized = true;
        // Only forces these two classes to load, unlike Minecraft's.
        try {
            MethodHandles.lookup().ensureInitialized(class_1972.class);
            MethodHandles.lookup().ensureInitialized(class_1802.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
