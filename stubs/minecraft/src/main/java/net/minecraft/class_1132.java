package net.minecraft;

import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's IntegratedServer: the single-player server, ticked by the client's own loop. Each world's
 * terrain has the seed of its dimension's generator in the generator options; the client's player joins the overworld
 * at its spawn.
 */
public class class_1132 extends MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    class_1132(GameProfile profile, class_5285 generatorOptions) {
        long seed = generatorOptions.method_28028();
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            class_5363 option = generatorOptions.method_28609().method_10223(key.method_29177());
            worlds.put(key, new class_3218(this, key, option == null ? seed : ((class_3754) option.method_29571()).seed));
        }
        // spawn: a spawn biome near the origin, found with the seed's own random, as the server sets it up
        class_1966 biomes = class_5285.method_28604(seed).method_12098();
        class_2338 spawn = biomes.method_8762(0, 64, 0, 256, biomes.method_8759(), new Random(seed));
        if (spawn != null) method_30002().spawn = spawn;
        class_3222 player = new class_3222(this, method_30002(), profile);
        player.moveToSpawn();
        method_30002().method_8649(player);
        playerManager.players.add(player);
    }

    /** Tasks run on the server's next tick, in order. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: the queued tasks, the worlds, then the players. */
    void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        for (class_3218 world : worlds.values()) world.tick();
        for (class_3222 player : playerManager.players) player.method_5773();
    }
}
