package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerWorld: a world of the integrated server. */
public class class_3218 extends class_1937 implements class_5281 {
    private final MinecraftServer server;
    private long timeOfDay;
    /** The spawn column; the server sets it when it sets the world up. */
    class_2338 spawn = class_2338.field_10980;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed) {
        super(key, false, seed);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getSeed: the server's seed, the overworld's, whatever seed this dimension's terrain has. */
    @Override
    public long method_8412() {
        class_3218 overworld = server.method_30002();
        return overworld == null || overworld == this ? super.method_8412() : overworld.method_8412();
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

    /** getSpawnPos: the top of the terrain at the spawn column. */
    public class_2338 method_27911() {
        return method_8598(class_2902.class_2903.field_13202, spawn);
    }
}
