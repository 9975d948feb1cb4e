package net.minecraft;

import java.util.Iterator;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerPlayerEntity: the player as the server keeps it, with stats and advancements. */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final class_3442 statHandler = new class_3442();
    private final class_2985 advancementTracker = new class_2985();

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile, new class_1661());
        this.server = server;
    }

    /** getStatHandler */
    public class_3442 method_14248() {
        return statHandler;
    }

    /** getAdvancementTracker */
    public class_2985 method_14236() {
        return advancementTracker;
    }

    /** increaseStat */
    public void method_7342(class_3445<?> stat, int amount) {
        statHandler.method_15022(this, stat, amount);
    }

    /** onDeath: the death message, the deaths stat, the inventory dropped, the effects gone; then a respawn at spawn. */
    @Override
    public void method_6078(class_1282 source) {
        for (class_3222 player : server.method_3760().players) player.method_7353(source.method_5506(this), false);
        method_7342(class_3468.field_15419.method_14956(class_3468.field_15421), 1);
        field_7514.method_7388();
        method_6088().clear();
        health = 20f;
        moveToSpawn();
    }

    /** To the top of the overworld's spawn column. */
    void moveToSpawn() {
        class_2338 spawn = server.method_30002().method_27911();
        method_5814(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
    }

    /** tick: effects run down and end. */
    @Override
    public void method_5773() {
        super.method_5773();
        for (Iterator<Map.Entry<class_1291, Integer>> it = method_6088().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<class_1291, Integer> e = it.next();
            if (e.getValue() <= 1) it.remove();
            else e.setValue(e.getValue() - 1);
        }
    }
}
