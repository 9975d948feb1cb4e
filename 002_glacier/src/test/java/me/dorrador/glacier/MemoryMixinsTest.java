/*
 * Builds objects through the allocation sites the mixins target and asserts, mostly by identity,
 * that the shared or replacement object arrives there while the other branch keeps its usual one.
 * Client and server worlds differ only in the flag passed to class_1937. Fish overrides
 * method_5965 to return class_1412, so the swim branch of the navigation redirect is reached.
 * Private fields are read by reflection through WorldGenMixinsTest.field and must hold the exact
 * shared instances.
 */
package me.dorrador.glacier;

import static me.dorrador.glacier.WorldGenMixinsTest.field;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.dorrador.glacier.optimization.allocation.direction.DirectionValues;
import me.dorrador.glacier.optimization.chunk.create_future.UnloadedChunkHolderAt;
import me.dorrador.glacier.optimization.memory.biome_array_data.GlacierBiomeArray;
import me.dorrador.glacier.optimization.memory.entity_sections.EmptyTypeFilterableList;
import me.dorrador.glacier.optimization.memory.empty_arrays.IdentifierArray;
import me.dorrador.glacier.optimization.memory.empty_arrays.LootConditionArray;
import me.dorrador.glacier.optimization.memory.empty_arrays.LootFunctionArray;
import me.dorrador.glacier.optimization.memory.empty_arrays.LootPoolArray;
import me.dorrador.glacier.optimization.memory.goal_selectors.DummyGoalSelector;
import me.dorrador.glacier.optimization.memory.navigation.DummyMobNavigation;
import me.dorrador.glacier.optimization.memory.navigation.DummySwimNavigation;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** The mixins that hand on Glacier's allocation and memory classes, through the stand-in's allocation sites. */
class MemoryMixinsTest {
    /**
     * true marks the world as client side, which the goal-selector and navigation redirects read
     * from field_9236.
     */
    private static final class_1937 CLIENT = new class_1937(class_1937.field_25179, true, 0L) {};

    static class Mob extends class_1308 {
        Mob(class_1937 world) {
            super(class_1299.field_6051, world);
        }
    }

    /**
     * Same entity type as Mob; only its navigation factory differs.
     */
    static class Fish extends class_1308 {
        Fish(class_1937 world) {
            super(class_1299.field_6051, world);
        }

        @Override
        protected class_1408 method_5965(class_1937 world) {
            return new class_1412(this, world);
        }
    }

    @Test
    void buriedTreasureLoopsOverTheSharedDirections() {
        WorldGenMixinsTest.World world = WorldGenMixinsTest.treasureSite();
        // Arrays.asList writes through to the shared array, so reversing it changes the order the
        // redirected loop sees; the finally block restores it because every other user of
        // DirectionValues.DIRECTIONS sees the same array.
        Collections.reverse(Arrays.asList(DirectionValues.DIRECTIONS));
        try {
            WorldGenMixinsTest.buryTreasure(world);
        } finally {
            Collections.reverse(Arrays.asList(DirectionValues.DIRECTIONS));
        }
        // The first logged entry can only follow the reversed order if the piece loops over the
        // shared array rather than the fresh copy values() returns.
        assertTrue(world.log.get(0).startsWith("[6, 45, 5]"), "east side sealed first: " + world.log);
    }

    @Test
    void regionWithAnUnloadedChunkIsMarkedByItsPosition() {
        class_3898 storage = new class_3898();
        storage.load(new class_1923(0, 0));
        // Only [0, 0] is loaded, so with margin 1 the first unloaded position met is the corner
        // [-1, -1], which the marker's text shows.
        Object region = storage.method_17220(new class_1923(0, 0), 1);
        assertInstanceOf(UnloadedChunkHolderAt.class, region);
        assertEquals("Unloaded [-1, -1]", region.toString());
        // With margin 0 the region is the loaded centre alone, so no marker is made and the list
        // holds one holder.
        storage.load(new class_1923(5, 5));
        assertEquals(1, ((List<?>) storage.method_17220(new class_1923(5, 5), 0)).size());
    }

    @Test
    void clientMobsShareDummySelectorsAndNavigationServerMobsKeepTheirOwn() throws ReflectiveOperationException {
        class_1937 server = new WorldGenMixinsTest.World();
        Mob clientMob = new Mob(CLIENT);
        Mob serverMob = new Mob(server);
        // Both selector fields are checked; assertNotSame rules out a server mob getting the
        // dummy, which assertInstanceOf alone would accept since the dummy is itself a class_1355.
        for (String selector : new String[] {"field_6201", "field_6185"}) {
            assertSame(DummyGoalSelector.INSTANCE, field(class_1308.class, clientMob, selector));
            assertInstanceOf(class_1355.class, field(class_1308.class, serverMob, selector));
            assertNotSame(DummyGoalSelector.INSTANCE, field(class_1308.class, serverMob, selector));
        }
        assertSame(DummyMobNavigation.INSTANCE, clientMob.method_5942());
        assertSame(DummySwimNavigation.INSTANCE, new Fish(CLIENT).method_5942());
        // Compares exact classes rather than instanceof, so a server mob must hold its own
        // class_1409 or class_1412.
        assertEquals(class_1409.class, serverMob.method_5942().getClass());
        assertEquals(class_1412.class, new Fish(server).method_5942().getClass());
    }

    @Test
    void uniformChunksKeepOneBiomeMixedOnesEveryCell() throws ReflectiveOperationException {
        class_1959 plains = class_2378.field_11153.method_10200(1);
        class_1923 pos = new class_1923(3, -2);
        // The source is given only the biome of raw id 1, and the data must then be stored as one
        // biome; ones has 4 * 64 * 4 = 1024 entries, all 1.
        class_4548 uniform = class_2818.generated(CLIENT, pos, new class_1966(1L, List.of(plains), null)).method_12036();
        assertEquals("SingleBiomeArrayData", field(GlacierBiomeArray.class, uniform, "data").getClass().getSimpleName());
        int[] ones = new int[4 * 64 * 4];
        Arrays.fill(ones, 1);
        assertArrayEquals(ones, uniform.method_22401());
        class_2540 buf = new class_2540();
        uniform.method_22402(buf);
        // The packet round trip must give back the same 1024 ids, and a lookup afterwards must
        // still return plains.
        class_4548 received = class_2818.received(CLIENT, pos, buf).method_12036();
        assertArrayEquals(ones, received.method_22401());
        assertSame(plains, received.method_22403().method_16359(2, 70, -5));

        int[] mixed = new int[1024];
        // Cells that are multiples of 7 get 4, the rest i % 3: i = 0 gives 4, 1 gives 1, 2 gives
        // 2, 3 gives 0, 7 gives 4, so the cells differ and the full array is kept.
        for (int i = 0; i < mixed.length; i++) mixed[i] = i % 7 == 0 ? 4 : i % 3;
        class_4548 loaded = class_2818.loaded(CLIENT, pos, null, mixed).method_12036();
        assertEquals("ArrayBiomeArrayData", field(GlacierBiomeArray.class, loaded, "data").getClass().getSimpleName());
        assertArrayEquals(mixed, loaded.method_22403().method_22401());
        // Built directly, outside the redirected factories, so it stays a plain class_4548 to
        // compare against.
        class_4548 vanilla = new class_4548(pos, null, mixed);
        // i runs to 1099, so i >> 4 reaches 68, above the top layer 63 (1024 / 16 - 1), and x and
        // z go far outside 0..3. ArrayBiomeArrayData clamps y and keeps x & 3 and z & 3, and each
        // result must be the very object the plain array gives.
        for (int i = 0; i < 1100; i++) assertSame(vanilla.method_16359(i, i >> 4, i >> 2), loaded.method_16359(i, i >> 4, i >> 2));
    }

    @Test
    void entitySectionsStaySharedAndEmptyUntilAnEntityIsAdded() {
        class_2818 chunk = new class_2818(CLIENT, new class_1923(0, 0), null);
        class_2818 other = new class_2818(CLIENT, new class_1923(1, 0), null);
        assertInstanceOf(EmptyTypeFilterableList.class, chunk.method_12215()[2]);
        // assertSame across two chunks shows that their section 2 is one shared list.
        assertSame(other.method_12215()[2], chunk.method_12215()[2]);
        Mob mob = new Mob(CLIENT);
        // y = 40 lies in section 2 (40 >> 4 = 2).
        mob.method_5814(0, 40, 0);
        chunk.method_12002(mob);
        class_3509<?> section = chunk.method_12215()[2];
        assertEquals(class_3509.class, section.getClass());
        assertTrue(section.contains(mob));
        // other still reads empty, so the mob went into a fresh list and not into the shared one.
        assertEquals(0, other.method_12215()[2].size());
    }

    @Test
    void emptyLootAndRewardArraysAreTheSharedOnes() throws ReflectiveOperationException {
        class_52 table = new class_52(new class_55[0], new class_117[0]);
        assertSame(LootPoolArray.EMPTY, field(class_52.class, table, "pools"));
        assertSame(LootFunctionArray.EMPTY, field(class_52.class, table, "functions"));
        class_55 pool = new class_55(new class_5341[0], new class_117[0], 1, 1, List.of());
        assertSame(LootConditionArray.EMPTY, field(class_55.class, pool, "conditions"));
        assertSame(LootFunctionArray.EMPTY, field(class_55.class, pool, "functions"));
        class_2960[] loot = {new class_2960("chests/buried_treasure")};
        class_170 rewards = new class_170(0, loot, new class_2960[0], null);
        // A non-empty array is kept as the very instance passed in, while the empty recipes array
        // becomes IdentifierArray.EMPTY.
        assertSame(loot, field(class_170.class, rewards, "loot"));
        assertSame(IdentifierArray.EMPTY, field(class_170.class, rewards, "recipes"));
    }
}
