package net.minecraft;

import java.util.Map;
import java.util.Random;

/** Stand-in for Minecraft's LootContext: the world, the random loot is rolled with, and the context's parameters. */
public class class_47 {
    private final Random field_923;
    private final class_3218 world;
    private final Map<class_169<?>, Object> parameters;

    public class_47(class_3218 world, Random random, Map<class_169<?>, Object> parameters) {
        this.world = world;
        this.field_923 = random;
        this.parameters = parameters;
    }

    public Random method_294() {
        return field_923;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_296(class_169<T> parameter) {
        return (T) parameters.get(parameter);
    }

    public class_3218 method_299() {
        return world;
    }

    public boolean method_300(class_169<?> parameter) {
        return parameters.containsKey(parameter);
    }
}
