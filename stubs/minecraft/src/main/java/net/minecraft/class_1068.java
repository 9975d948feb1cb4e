package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's DefaultSkinHelper: Steve or Alex by the uuid, as vanilla picks. */
public final class class_1068 {
    private static final class_2960 STEVE = new class_2960("textures/entity/steve.png");
    private static final class_2960 ALEX = new class_2960("textures/entity/alex.png");

    public static class_2960 method_4648(UUID uuid) {
        return (uuid.hashCode() & 1) == 1 ? ALEX : STEVE;
    }
}
