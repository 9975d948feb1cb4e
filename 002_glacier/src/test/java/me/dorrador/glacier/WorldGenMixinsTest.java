/*
 * Tests world-generation code by running it on a World subclass that records every block write as
 * "pos state" and every scheduled fluid tick, then checking that record, return values or list
 * sizes. The set helper places fixture blocks and then clears the log, so only writes made by the
 * code under test remain. Several tests build two identical worlds, run the generator on one with
 * a seeded Random, and on the other run a hand-written replay that uses an equally seeded Random.
 * They then require identical logs, which can only happen if the replay draws random numbers in
 * the same order as the code under test.
 */
package me.dorrador.glacier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** The carver, feature and structure mixins on a stand-in world, against vanilla's rules. */
class WorldGenMixinsTest {
    private static final class_2680 AIR = class_2246.field_10124.method_9564();
    private static final class_2680 STONE = class_2246.field_10340.method_9564();
    private static final class_2680 SAND = class_2246.field_10102.method_9564();
    private static final class_2680 WATER = class_2246.field_10382.method_9564();
    private static final class_2680 GRASS = class_2246.field_10479.method_9564();

    /** A plain overworld that logs every block set and fluid tick scheduled. */
    static class World extends class_1937 implements class_5281 {
        final List<String> log = new ArrayList<>();
        /**
         * Counted so that the tree test can require exactly one lookup per call it makes.
         */
        int lookups;

        World() {
            super(class_1937.field_25179, false, 7L);
        }

        @Override
        public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
            log.add(pos + " " + state);
            return super.method_8652(pos, state, flags);
        }

        @Override
        public class_1951<class_3611> method_8405() {
            // Ticks are only logged, never run; the delay is part of the entry so the spring test
            // can require a delay of 0.
            return (pos, fluid, delay) -> log.add("tick " + pos + " " + delay);
        }

        @Override
        public boolean method_16358(class_2338 pos, Predicate<class_2680> test) {
            lookups++;
            return super.method_16358(pos, test);
        }

        /**
         * Clearing the log after the write keeps fixture blocks out of the comparisons; returning
         * this lets fixtures be chained.
         */
        World set(int x, int y, int z, class_2680 state) {
            method_8652(new class_2338(x, y, z), state, 3);
            log.clear();
            return this;
        }
    }

    static class Carver extends class_2939<Object> {
        boolean blocked(int x, int y, int z, class_2680 fluid) {
            // Only the section that holds y is created and the other slots stay null; for example
            // y=21 gives section 1 and local y 5.
            class_2826[] sections = new class_2826[16];
            sections[y >> 4] = new class_2826();
            sections[y >> 4].method_12256(x & 15, y & 15, z & 15, fluid);
            return method_12711(() -> sections, 0, 0, 2, 7, 10, 20, 2, 7);
        }
    }

    @Test
    void carverFindsWaterOnTheBoxSidesAndJustBeyondItsEnds() {
        Carver carver = new Carver();
        // Water at x=2 (y=15), and at x=4 with y=9 or y=21, must block; x=4 with y=15 or y=25 must
        // not; the last case puts a different block where water blocks.
        assertTrue(carver.blocked(2, 15, 4, WATER));
        assertTrue(carver.blocked(4, 9, 4, WATER));
        assertTrue(carver.blocked(4, 21, 4, WATER));
        assertFalse(carver.blocked(4, 15, 4, WATER));
        assertFalse(carver.blocked(4, 25, 4, WATER));
        assertFalse(carver.blocked(2, 15, 4, class_2246.field_10164.method_9564()));
    }

    @Test
    void forestRockPlacesVanillasBlobs() {
        class_2951 config = new class_2951(class_2246.field_9989.method_9564(), 1);
        class_2338 start = new class_2338(8, 120, 8);
        World mixin = new World();
        World vanilla = new World();
        assertTrue(new class_2950(null).method_13151(mixin, null, null, new Random(3), start, config));
        Random r = new Random(3);
        int x = 8, y = 120, z = 8;
        // Reference replay: walk down from y=120 until the block below is one of the three listed
        // blocks, stopping at y=3 at the latest.
        while (y > 3) {
            class_2248 below = vanilla.method_8320(new class_2338(x, y - 1, z)).method_26204();
            if (below == class_2246.field_10219 || below == class_2246.field_10566 || below == class_2246.field_10340) break;
            y--;
        }
        for (int i = 0; i < 3; i++) {
            int rx = 1 + r.nextInt(2), ry = 1 + r.nextInt(2), rz = 1 + r.nextInt(2);
            // Example: radii 1, 2 and 1 give f = 4 * 0.333 + 0.5 = 1.832, so a position is written
            // when method_10262 to the centre is at most about 3.36.
            float f = (rx + ry + rz) * 0.333F + 0.5F;
            class_2338 c = new class_2338(x, y, z);
            for (class_2338 p : class_2338.method_10094(x - rx, y - ry, z - rz, x + rx, y + ry, z + rz))
                if (p.method_10262(c) <= f * f) vanilla.method_8652(p, config.field_13345, 4);
            // The centre moves by -2 to 1 in x and z and by 0 or 1 downward, in the same draw
            // order as the generator must use.
            x += -2 + r.nextInt(4);
            y -= r.nextInt(2);
            z += -2 + r.nextInt(4);
        }
        // Without this check, two empty logs would pass the equality below.
        assertFalse(mixin.log.isEmpty());
        assertEquals(vanilla.log, mixin.log);
    }

    /** A grass platform at y 100 with water in it, and stone or grass on some spots above. */
    private static World platform() {
        World w = new World();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                // Java's % keeps the sign, so both (1, 3) and (-1, -3) get water, while (-1, -1)
                // gives -2 and does not.
                w.set(x, 100, z, (x + z) % 4 == 0 ? WATER : class_2246.field_10219.method_9564());
                // Odd x, negative or positive, gives stone; x=0 gives GRASS; other even x gives
                // air.
                w.set(x, 101, z, x % 2 != 0 ? STONE : x == 0 ? GRASS : AIR);
            }
        }
        return w;
    }

    @Test
    void randomPatchPlacesWhereVanillaDoes() {
        class_4651 provider = new class_4651() {
            @Override
            public class_2680 method_23455(Random random, class_2338 pos) {
                return GRASS;
            }
        };
        class_4629 placer = new class_4629() {
            @Override
            public void method_23403(net.minecraft.class_1936 world, class_2338 pos, class_2680 state, Random random) {
                world.method_8652(pos, state, 2);
            }
        };
        class_4638 c = new class_4638(provider, placer, Set.of(class_2246.field_10219), Set.of(), 64, 3, 0, 3, true, false, true);
        class_2338 origin = new class_2338(0, 101, 0);
        World mixin = platform();
        new class_4628(null).method_23401(mixin, null, null, new Random(5), origin, c);
        World vanilla = platform();
        Random r = new Random(5);
        class_2680 state = provider.method_23455(r, origin);
        for (int i = 0; i < c.field_21241; i++) {
            // nextInt(1) always returns 0, so y stays 101, but each call still advances the Random
            // and keeps the replay in step; x and z range from -3 to 3.
            class_2338 p = new class_2338(r.nextInt(4) - r.nextInt(4), 101 + r.nextInt(1) - r.nextInt(1), r.nextInt(4) - r.nextInt(4));
            class_2338 down = new class_2338(p.method_10263(), 100, p.method_10260());
            boolean water = false;
            for (class_2350 d : new class_2350[] {class_2350.field_11039, class_2350.field_11034, class_2350.field_11043, class_2350.field_11035})
                water |= vanilla.method_8316(new class_2338.class_2339().method_25505(down, d)).method_15767(class_3486.field_15517);
            // A spot is written only when it is empty or its material passes method_15800, the
            // state can stay there, the block under it is the platform block, and one of the four
            // listed neighbours of that block holds water.
            if ((vanilla.method_22347(p) || vanilla.method_8320(p).method_26207().method_15800()) && state.method_26184(vanilla, p)
                    && vanilla.method_8320(down).method_26204() == class_2246.field_10219 && water) {
                placer.method_23403(vanilla, p, state, r);
            }
        }
        assertFalse(mixin.log.isEmpty());
        assertEquals(vanilla.log, mixin.log);
    }

    private static boolean spring(int rocks) {
        // Stone above and below the spring at y 151 and 149; the loop then fills rocks - 1 of the
        // four sides at y 150, leaving one side open for rocks=4 and none for rocks=5.
        World w = new World().set(0, 151, 0, STONE).set(0, 149, 0, STONE);
        int[][] sides = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
        for (int i = 0; i < rocks - 1; i++) w.set(sides[i][0], 150, sides[i][1], STONE);
        class_4642 config = new class_4642(class_3612.field_15910.method_15785(), true, 4, 1, Set.of(class_2246.field_10340));
        class_2338 pos = new class_2338(0, 150, 0);
        // The Random is unseeded, so the assertions hold only if the outcome does not depend on
        // it.
        boolean placed = new class_3185(null).method_13979(w, null, null, new Random(), pos, config);
        assertEquals(placed ? List.of(pos + " " + WATER, "tick " + pos + " 0") : List.of(), w.log);
        return placed;
    }

    @Test
    void springNeedsExactlyTheConfiguredRocksAndHoles() {
        assertTrue(spring(4));
        assertFalse(spring(5));
        assertFalse(spring(3));
    }

    @Test
    void treeReplacesWhatVanillaDoesWithOneLookup() {
        for (class_2248 block : new class_2248[] {class_2246.field_10124, class_2246.field_10503, class_2246.field_10479,
                class_2246.field_10382, class_2246.field_10340, class_2246.field_10431, class_2246.field_10102}) {
            class_2680 s = block.method_9564();
            World w = new World().set(0, 200, 0, s);
            class_2338 pos = new class_2338(0, 200, 0);
            // Expected for method_27371; method_16432 must also accept field_10431, as the next
            // assertion states.
            boolean replace = s.method_26215() || s.method_26164(class_3481.field_15503) || s.method_26207() == class_3614.field_15956
                    || block == class_2246.field_10382;
            assertEquals(replace, class_2944.method_27371(w, pos), block.toString());
            assertEquals(replace || block == class_2246.field_10431, class_2944.method_16432(w, pos));
            // Each block gets a fresh world, so 2 means each of the two calls looked the block up
            // once.
            assertEquals(2, w.lookups);
        }
    }

    /** Sea over sand over stone at (5, 5); beside the first sand on stone, water to the east and air over air to the west. */
    static World treasureSite() {
        World w = new World();
        // Column at (5, 5): stone at y 40 to 44, sand at 45 to 49, water at 50 to 62, air at 63 to
        // 70.
        for (int y = 40; y <= 70; y++) w.set(5, y, 5, y <= 44 ? STONE : y <= 49 ? SAND : y <= 62 ? WATER : AIR);
        return w.set(6, 45, 5, WATER).set(6, 44, 5, STONE).set(4, 45, 5, AIR).set(4, 44, 5, AIR).set(5, 45, 4, SAND).set(5, 45, 6, SAND);
    }

    static boolean buryTreasure(World w) {
        class_3789.class_3339 piece = new class_3789.class_3339(new class_2338(5, 90, 5));
        return piece.method_14931(w, null, null, new Random(), new class_3341(0, 0, 0, 15, 255, 15), new class_1923(0, 0), null);
    }

    @Test
    void buriedTreasureSinksTheChestToTheFirstStoneAndSealsItsSides() {
        World w = treasureSite();
        assertTrue(buryTreasure(w));
        assertEquals(class_2246.field_10034, w.method_8320(new class_2338(5, 45, 5)).method_26204());
        // The water side becomes sand and the air-over-air side becomes stone.
        assertEquals(SAND, w.method_8320(new class_2338(6, 45, 5)));
        assertEquals(STONE, w.method_8320(new class_2338(4, 45, 5)));
    }

    @Test
    void jointByNameKnowsOnlyItsTwoNames() {
        assertEquals(Optional.of(class_3751.class_4991.field_23329), class_3751.class_4991.method_26401("rollable"));
        assertEquals(Optional.of(class_3751.class_4991.field_23330), class_3751.class_4991.method_26401("aligned"));
        // The lookup is case-sensitive.
        assertEquals(Optional.empty(), class_3751.class_4991.method_26401("Aligned"));
    }

    static Object field(Class<?> owner, Object of, String name) throws ReflectiveOperationException {
        Field f = owner.getDeclaredField(name);
        // On Java 9 and later this throws for ArrayList's private field unless java.base is opened
        // to the test.
        f.setAccessible(true);
        return f.get(of);
    }

    private static int capacity(class_3499 structure) throws ReflectiveOperationException {
        // Reads the length of the backing array, which is the list's capacity rather than its
        // size.
        return ((Object[]) field(ArrayList.class, field(class_3499.class, structure, "field_15586"), "elementData")).length;
    }

    @Test
    void structureListsAreTrimmedAfterSavingAndLoading() throws ReflectiveOperationException {
        class_3499 saved = new class_3499();
        saved.method_15174(new World().set(0, 200, 0, STONE), new class_2338(0, 200, 0), new class_2338(2, 2, 2), true, null);
        // ArrayList first grows to 10 slots, so a capacity of 1 for the single captured block
        // means the list was trimmed.
        assertEquals(1, capacity(saved));
        class_3499 loaded = new class_3499();
        // Saves into a fresh compound and loads that into a new structure, so the loaded list is
        // checked separately.
        loaded.method_15183(saved.method_15175(new class_2487()));
        assertEquals(1, capacity(loaded));
    }
}
