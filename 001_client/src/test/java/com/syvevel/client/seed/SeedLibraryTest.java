/*
 * Checks that SeedLibrary.randomFusion skips demoted seeds, using the shipped seeds.txt resource
 * to know which fusions exist. Each shipped fusion other than the first gets one differing seed
 * demoted, so only the first stays eligible. Once that one is demoted too, every fusion is, and
 * the library draws from all of them again.
 */
package com.syvevel.client.seed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SeedLibraryTest {

    @Test
    void demotedSeedsAreSkippedUntilEverySeedIsDemoted() throws Exception {
        List<FusionSeed> shipped;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/assets/syvevel/seeds.txt"), StandardCharsets.UTF_8))) {
            // Lines that fail to parse, such as comments and blanks, come back null and are
            // dropped.
            shipped = in.lines().map(FusionSeed::parse).filter(Objects::nonNull).collect(Collectors.toList());
        }
        assertTrue(shipped.size() >= 2, "seeds.txt holds too few seeds");
        SeedLibrary.load();
        FusionSeed keep = shipped.get(0);
        for (FusionSeed s : shipped) {
            // Demotes the first dimension in which s differs from keep. A fusion equal to keep in
            // all three dimensions demotes nothing.
            if (s.getOverworldSeed() != keep.getOverworldSeed()) SeedLibrary.demote(SeedLibrary.Dim.OVERWORLD, s.getOverworldSeed());
            else if (s.getNetherSeed() != keep.getNetherSeed()) SeedLibrary.demote(SeedLibrary.Dim.NETHER, s.getNetherSeed());
            else if (s.getEndSeed() != keep.getEndSeed()) SeedLibrary.demote(SeedLibrary.Dim.END, s.getEndSeed());
        }
        // 50 draws make it unlikely that another eligible fusion would go unseen.
        for (int i = 0; i < 50; i++) assertEquals(keep, SeedLibrary.randomFusion().orElseThrow());

        SeedLibrary.demote(SeedLibrary.Dim.END, keep.getEndSeed());
        // With every seed demoted, the draw only has to be one of the shipped fusions.
        assertTrue(shipped.contains(SeedLibrary.randomFusion().orElseThrow()));   // all demoted: any seed again
    }
}
