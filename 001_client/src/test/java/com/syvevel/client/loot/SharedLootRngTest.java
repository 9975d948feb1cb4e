/*
 * Checks that SharedLootRng makes loot repeat. After markPendingDraft, loot contexts carry a
 * SharedLootRng.SharedRandom, and after each reset the same sequence of gravel drops and piglin
 * barters comes out. Outside that state a context keeps its own Random. The server holds one world
 * with seed 4242 and runs execute tasks inline, and MatchManager.onWorldClosed ends the SyveVel
 * state after each test.
 */
package com.syvevel.client.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvevel.client.MatchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_47;
import net.minecraft.class_4836;
import net.minecraft.class_4838;
import net.minecraft.class_52;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** MixinLootTable and MixinPiglinBrain as the agent applies them, in a SyveVel world. */
class SharedLootRngTest {

    /**
     * The instance initializer registers the world under field_25179. Since server is initialized
     * before world, method_30002 can already find it.
     */
    private final MinecraftServer server = new MinecraftServer() {
        {
            worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179, 4242L));
        }

        @Override
        public void execute(Runnable task) {
            task.run();
        }
    };
    private final class_3218 world = server.method_30002();

    @AfterEach
    void leaveWorld() {
        MatchManager.onWorldClosed();
    }

    @Test
    void sameSeedRollsTheSameGravelDrops() {
        class_52 gravel = server.method_3857().method_367(new class_2960("blocks/gravel"));
        class_47 outside = context();
        // This roll happens before markPendingDraft, so the context keeps its own Random.
        gravel.method_319(outside);
        assertFalse(outside.method_294() instanceof SharedLootRng.SharedRandom);   // not a SyveVel world

        // Enters the state in which contexts get SharedRandom. reset restarts the shared sequence
        // from its beginning.
        MatchManager.markPendingDraft();
        SharedLootRng.reset();
        class_47 first = context();
        List<String> drops = new ArrayList<>(names(gravel.method_319(first)));
        // Each of the 100 rolls uses a fresh unseeded context. The rerun matching shows that the
        // shared sequence, not the contexts' own Random, decides the drops.
        for (int i = 1; i < 100; i++) drops.addAll(names(gravel.method_319(context())));
        assertTrue(first.method_294() instanceof SharedLootRng.SharedRandom);
        // Both outcomes appear, so the drops vary within the sequence.
        assertTrue(drops.contains("minecraft:flint 1") && drops.contains("minecraft:gravel 1"));

        // Restarting the sequence must reproduce the same 100 drops in the same order.
        SharedLootRng.reset();
        List<String> again = new ArrayList<>();
        for (int i = 0; i < 100; i++) again.addAll(names(gravel.method_319(context())));
        assertEquals(drops, again);
    }

    @Test
    void barterAndItsBonusRepeatForTheSameSeed() {
        MatchManager.markPendingDraft();
        class_4836 piglin = new class_4836(class_1299.field_22281, world);
        List<String> barters = barters(piglin);
        assertTrue(barters.stream().anyMatch(s -> s.contains(", ")));   // the mixin's bonus after vanilla's stack
        // A second call resets again, so an equal list shows that barter and bonus both repeat.
        assertEquals(barters, barters(piglin));
    }

    /** The stacks of 300 barters from a fresh start: vanilla's roll, then what the mixin added. */
    private static List<String> barters(class_4836 piglin) {
        // Resets first, so every list starts from the beginning of the shared sequence.
        SharedLootRng.reset();
        List<String> barters = new ArrayList<>();
        // Numbering each barter makes lists compare barter by barter. A barter with more than one
        // stack shows ", " inside its entry.
        for (int i = 0; i < 300; i++) barters.add(i + ": " + names(class_4838.method_24776(piglin)));
        return barters;
    }

    private class_47 context() {
        // Each context gets a new unseeded Random.
        return new class_47(world, new Random(), Map.of());
    }

    private static List<String> names(List<class_1799> stacks) {
        List<String> out = new ArrayList<>();
        // Each stack as "registry id count", e.g. "minecraft:flint 1".
        for (class_1799 s : stacks) out.add(class_2378.field_11142.method_10221(s.method_7909()) + " " + s.method_7947());
        return out;
    }
}
