/*
 * Checks FusionSeedCombiner and SeedFinder together. Every combined seed must pass each
 * dimension's check, one nether region never holds both structure kinds, and readSeeds keeps one
 * seed from each valid line.
 */
package com.syvevel.client.seed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2794;
import net.minecraft.class_2966;
import net.minecraft.class_3195;
import net.minecraft.class_5314;
import net.minecraft.class_5363;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SeedFinder and FusionSeedCombiner on the stand-in world generation. */
class SeedFinderTest {

    @Test
    void combinedSeedsPassTheCheckOfEachDimension() {
        class_2966.method_12851();
        // Synchronized in case streamBuild calls the consumer from more than one thread. The call
        // returns the count built, 4.
        List<FusionSeed> found = Collections.synchronizedList(new ArrayList<>());
        assertEquals(4, FusionSeedCombiner.streamBuild(4, 2, null, found::add));
        for (FusionSeed f : found) {
            SeedFinder.OverworldHit ow = SeedFinder.checkOverworld(f.getOverworldSeed());
            assertNotNull(ow, f.toString());
            // The village and pyramid must be within 96 and the outpost within 512. The nether
            // check takes the entry point from the overworld hit, and the end check also takes the
            // overworld seed.
            assertTrue(ow.village <= 96 && ow.pyramid <= 96 && ow.outpost <= 512);
            assertNotNull(SeedFinder.checkNether(f.getNetherSeed(), ow.netherEntry()), f.toString());
            assertNotNull(SeedFinder.checkEnd(f.getEndSeed(), f.getOverworldSeed()), f.toString());
        }
    }

    @Test
    void aNetherRegionHoldsAFortressOrABastionNeverBoth() {
        assertTrue(VanillaStructureVerifier.isAvailable());
        // Builds the nether generator for seed 99 and reads its configs for the two structure
        // kinds.
        class_2794 nether = SeedFinder.dimensionGenerator(99L, class_5363.field_25413);
        class_5314 fortress = nether.method_12109().method_28598().get(class_3195.field_24855);
        class_5314 bastion = nether.method_12109().method_28598().get(class_3195.field_24860);
        int kinds = 0;
        // Tests 41 positions spaced 27 apart. kinds gets bit 1 for a fortress and bit 2 for a
        // bastion, so 3 means both kinds appear somewhere.
        for (int x = -20; x <= 20; x++) {
            boolean f = VanillaStructureVerifier.shouldStartAt(class_3195.field_24855, nether, fortress, 99L, x * 27, 0);
            boolean b = VanillaStructureVerifier.shouldStartAt(class_3195.field_24860, nether, bastion, 99L, x * 27, 0);
            assertFalse(f && b);
            kinds |= (f ? 1 : 0) | (b ? 2 : 0);
        }
        assertEquals(3, kinds);
    }

    @Test
    void readSeedsKeepsTheOverworldSeedOfEachLine(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("seeds.txt");
        // The header comment, blank line and garbage are skipped. The fusion line yields its first
        // seed, 1, and the single line yields -44.
        Files.writeString(file, "# SyveVel 筛种结果 (fusion)\n1:2:3\n\n-44\nnot a seed\n");
        assertEquals(List.of(1L, -44L), SeedFinder.readSeeds(file));
    }
}
