/*
 * Pairs each mixed-in layer call with a lambda written from the rule it must keep, runs both on
 * twin contexts over a 32 x 32 grid, and compares the results and the next random draw. Parents
 * are deterministic hash lambdas that count reads in a shared one-element array, so read-count
 * assertions can pin down how early each layer stops reading. Further tests check the similarity
 * function over every id pair below 200, and the caching context's nextBoolean and skipInt against
 * plain bounded draws.
 */
package me.dorrador.glacier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.dorrador.glacier.optimization.gen.biome_layers.GlacierCachingLayerContext;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

/** Each layer mixin against the layer's rule as vanilla states it, on fresh contexts seeded as a sampler seeds them. */
class BiomeLayerMixinsTest {
    interface Sample {
        int at(class_3631 context, int x, int z);
    }

    /**
     * An array rather than an int so the parent lambdas can increment it; it is shared by all
     * tests, and readsOf zeroes it before each count.
     */
    private static final int[] reads = new int[1];

    /** A parent that mostly gives the listed ids' first entries, in patches, counting its reads. */
    private static class_3625 parent(int... ids) {
        return (x, z) -> {
            reads[0]++;
            // floorMod keeps the index within ids even when h is negative; with a single id, as in
            // parent(1), every read returns that id.
            long h = (x >> 1) * 341873128712L + (z >> 1) * 132897987541L + x * 31L + z;
            return ids[(int) Math.floorMod(h ^ h >>> 7, (long) ids.length)];
        };
    }

    private static int readsOf(Runnable run) {
        reads[0] = 0;
        run.run();
        return reads[0];
    }

    /** The result and the random sequence after it agree at every cell of a grid. */
    private static void same(Sample layer, Sample vanilla) {
        // Cells run from -16 to 15, so negative coordinates, where >> rounds toward minus
        // infinity, are covered too.
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) {
                // Fresh twin contexts per cell, each set up with method_15830 at that cell, so a
                // draw left over from an earlier cell cannot hide a difference.
                class_3631 a = new class_3631(42L, 1000L);
                class_3631 b = new class_3631(42L, 1000L);
                a.method_15830(x, z);
                b.method_15830(x, z);
                assertEquals(vanilla.at(b, x, z), layer.at(a, x, z), "at " + x + ", " + z);
                // Comparing the next draw catches a layer that returns the right value but takes
                // more, fewer or different draws than the model.
                assertEquals(b.method_15834(1 << 20), a.method_15834(1 << 20), "random after " + x + ", " + z);
            }
        }
    }

    private static boolean shallow(int... ids) {
        return java.util.Arrays.stream(ids).allMatch(class_3645::method_15846);
    }

    @Test
    void crossLayersMatchVanillaAndStopReadingAtTheFirstFailure() {
        class_3625 p = parent(0, 0, 44, 46, 10, 0, 1, 24);
        // The model reads the centre and all four side neighbours first, but its && draws from c
        // only when all five pass method_15846, so the random check requires the layer to draw in
        // exactly that case.
        same((c, x, z) -> class_3651.field_16158.method_15863(c, p, x, z), (c, x, z) -> {
            int center = p.method_15825(x, z);
            return shallow(center, p.method_15825(x, z - 1), p.method_15825(x + 1, z), p.method_15825(x, z + 1),
                    p.method_15825(x - 1, z)) && c.method_15834(2) == 0 ? 1 : center;
        });
        same((c, x, z) -> class_3637.field_16055.method_15863(c, p, x, z), (c, x, z) -> {
            int center = p.method_15825(x, z);
            return shallow(center, p.method_15825(x - 1, z + 1), p.method_15825(x + 1, z + 1), p.method_15825(x + 1, z - 1),
                    p.method_15825(x - 1, z - 1)) && c.method_15834(100) == 0 ? 14 : center;
        });
        class_3625 noise = parent(0, 1, 2, 3, 4, 5, 2, 2);
        // river folds every id of 2 or more onto 2 or 3 by parity, e.g. 5 becomes 3 and 4 becomes
        // 2; the model gives -1 only when all four side neighbours fold to the centre's value.
        same((c, x, z) -> class_3653.field_16168.method_15863(c, noise, x, z), (c, x, z) -> {
            int v = river(noise.method_15825(x, z));
            return v == river(noise.method_15825(x - 1, z)) && v == river(noise.method_15825(x, z - 1))
                    && v == river(noise.method_15825(x + 1, z)) && v == river(noise.method_15825(x, z + 1)) ? -1 : 7;
        });
        class_3631 c = new class_3631(1L, 2L);
        // parent(1) returns 1 everywhere and one read is expected, so for both layers the centre
        // alone must settle the result.
        assertEquals(1, readsOf(() -> class_3651.field_16158.method_15863(c, parent(1), 0, 0)));
        assertEquals(1, readsOf(() -> class_3637.field_16055.method_15863(c, parent(1), 0, 0)));
        // This parent uses reads[0] as its own state: the first read gives 0 and later ones give
        // 1, so the centre folds to 0 and the first neighbour to 1, and the layer must stop after
        // those 2 reads.
        assertEquals(2, readsOf(() -> class_3653.field_16168.method_15863(c, (x, z) -> reads[0]++ == 0 ? 0 : 1, 0, 0)));
    }

    private static int river(int v) {
        return v >= 2 ? 2 + (v & 1) : v;
    }

    @Test
    void mergingLayersMatchVanillaAndSkipReadsOverOceanAndTheCentre() {
        class_3625 land = parent(0, 24, 12, 14, 15, 1, 44, 24);
        class_3625 rivers = parent(7, 7, -1, 3);
        // The model reads both parents at every cell; it is the read count below that requires
        // rivers to go unread when land's value passes method_15845. r & 255 keeps the low byte,
        // so r = 7 stays 7.
        same((c, x, z) -> class_3652.field_16161.method_15861(c, land, rivers, x, z), (c, x, z) -> {
            int l = land.method_15825(x, z);
            int r = rivers.method_15825(x, z);
            if (class_3645.method_15845(l) || r != 7) return l;
            return l == 12 ? 11 : l == 14 || l == 15 ? 15 : r & 255;
        });
        class_3625 temperature = parent(44, 10, 0, 45, 46);
        same((c, x, z) -> class_3647.field_16121.method_15861(c, land, temperature, x, z), (c, x, z) -> {
            int l = land.method_15825(x, z);
            if (!class_3645.method_15845(l)) return l;
            int t = temperature.method_15825(x, z);
            if (t == 44 || t == 10) {
                // The scan covers the 5 x 5 offsets from -8 to 8 in steps of 4: 25 land reads,
                // including the centre's own (0, 0).
                for (int dx = -8; dx <= 8; dx += 4)
                    for (int dz = -8; dz <= 8; dz += 4)
                        if (!class_3645.method_15845(land.method_15825(x + dx, z + dz))) return t == 44 ? 45 : 46;
            }
            if (l != 24) return t;
            return t == 45 ? 48 : t == 0 ? 24 : t == 46 ? 49 : t == 10 ? 50 : t;
        });
        class_3631 c = new class_3631(1L, 2L);
        assertEquals(1, readsOf(() -> class_3652.field_16161.method_15861(c, parent(0), parent(7), 0, 0)));
        // For the count to reach 26 the scan must run in full: 1 centre read, 1 temperature read,
        // and 24 scan reads, because the (0, 0) offset reuses the centre's value.
        assertEquals(26, readsOf(() -> class_3647.field_16121.method_15861(c, parent(0), parent(44), 0, 0)));
    }

    @Test
    void sunflowerPlainsKeepsTheRandomSequence() {
        class_3625 p = parent(1, 1, 4, 35);
        // The model draws from 57 before testing the value, so the layer must take that draw at
        // every cell, even where the value is not 1.
        same((c, x, z) -> class_3649.field_16155.method_15863(c, p, x, z), (c, x, z) -> {
            int se = p.method_15825(x, z);
            return c.method_15834(57) == 0 && se == 1 ? 129 : se;
        });
    }

    @Test
    void scaleMatchesVanillaAndFuzzyReadsOnlyTheChosenNeighbour() {
        class_3625 p = parent(1, 4, 4, 35, 2, 1);
        for (class_3656 scale : class_3656.values()) {
            same((c, x, z) -> scale.method_15863(c, p, x, z), (c, x, z) -> {
                // Parent cell (x >> 1, z >> 1) is the block's top-left corner, and re-seeding at
                // the block's even corner makes all four cells of a block start from the same
                // draws; e.g. (5, 7) reads (2, 3) and re-seeds at (4, 6).
                int tl = p.method_15825(x >> 1, z >> 1);
                c.method_15830(x >> 1 << 1, z >> 1 << 1);
                if ((x & 1) == 0 && (z & 1) == 0) return tl;
                int bl = p.method_15825(x >> 1, z + 1 >> 1);
                // down is drawn even when x is odd and the value returned is right or the four-way
                // pick, so the layer must take that draw too.
                int down = c.method_16670(tl, bl);
                if ((x & 1) == 0) return down;
                int tr = p.method_15825(x + 1 >> 1, z >> 1);
                int right = c.method_16670(tl, tr);
                if ((z & 1) == 0) return right;
                int br = p.method_15825(x + 1 >> 1, z + 1 >> 1);
                return scale == class_3656.FUZZY ? c.method_16669(tl, tr, bl, br) : majority(c, tl, tr, bl, br);
            });
        }
        // x = z = 2i + 1 is always odd, so FUZZY reaches its four-way case; a limit of 2 reads
        // means it may not fetch all four corners before picking.
        for (int i = 0; i < 20; i++) {
            class_3631 c = new class_3631(i, 7L);
            int x = 2 * i + 1;
            assertTrue(readsOf(() -> class_3656.FUZZY.method_15863(c, p, x, x)) <= 2);
        }
    }

    /** Vanilla's pick of four: a value met three times, else the one pair beside two others, else a random one. */
    private static int majority(class_3631 c, int... v) {
        // Worked cases: {1, 1, 4, 35} has 3 distinct values and 1 twice, so 1 wins; {1, 1, 4, 4}
        // has pairs but only 2 distinct values, so it falls to the random pick; {1, 4, 4, 4}
        // returns 4.
        long distinct = java.util.Arrays.stream(v).distinct().count();
        for (int a : v) {
            long n = java.util.Arrays.stream(v).filter(b -> b == a).count();
            if (n >= 3 || n == 2 && distinct == 3) return a;
        }
        return c.method_16669(v[0], v[1], v[2], v[3]);
    }

    @Test
    void similarityMatchesVanillaForEveryPairOfIds() {
        for (int a = 0; a < 200; a++) {
            for (int b = 0; b < 200; b++) {
                class_1959 x = class_2378.field_11153.method_10200(a);
                class_1959 y = class_2378.field_11153.method_10200(b);
                // Equal ids count as similar even when they look up to null. Otherwise both must
                // exist: if x is field_9410 or field_9433, y must be one of those two, and if not,
                // both must share a method_8688 value other than field_9371; 40000 pairs in all.
                boolean vanilla = a == b || x != null && y != null && (x == class_1972.field_9410 || x == class_1972.field_9433
                        ? y == class_1972.field_9410 || y == class_1972.field_9433
                        : x.method_8688() != class_1959.class_1961.field_9371 && x.method_8688() == y.method_8688());
                assertEquals(vanilla, class_3645.method_15844(a, b), a + " ~ " + b);
            }
        }
    }

    @Test
    void cachingContextSkipsAndFlipsAsNextIntDoes() {
        class_3631 a = new class_3631(5L, 9L);
        class_3631 b = new class_3631(5L, 9L);
        a.method_15830(3, -4);
        b.method_15830(3, -4);
        for (int i = 0; i < 100; i++) {
            // The cast works only because GlacierCachingLayerContext is added to class_3631. In
            // each of 100 rounds, nextBoolean must match a bound-2 draw being 0, skipInt must
            // advance the state as a bound-57 draw does, and the next bound-1000 draws must then
            // agree.
            assertEquals(b.method_15834(2) == 0, ((GlacierCachingLayerContext) a).glacier$nextBoolean());
            ((GlacierCachingLayerContext) a).glacier$skipInt();
            b.method_15834(57);
            assertEquals(b.method_15834(1000), a.method_15834(1000));
        }
    }
}
