package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerWorld: a world of the integrated server. */
public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;
    private long timeOfDay;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed) {
        super(key, false, seed);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getTimeOfDay */
    public long method_8532() {
        return timeOfDay;
    }

    /** setTimeOfDay */
    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** One world tick: the time of day goes on. */
    void tick() {
        timeOfDay++;
    }

    /** getSpawnPos: the top of the terrain at the origin. */
    public class_2338 method_27911() {
        return method_8598(class_2902.class_2903.field_13202, class_2338.field_10980);
    }
}
