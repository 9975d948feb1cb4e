/*
 * Checks the bundled table read by AchievementTiers.load. Listed ids get their tier, ids not in
 * the table default to HARD, and some ids are marked excluded. Each class_161 comes from adv and
 * differs only by its minecraft id, so the id alone drives every lookup.
 */
package com.syvevel.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import net.minecraft.class_161;
import net.minecraft.class_170;
import net.minecraft.class_185;
import net.minecraft.class_189;
import net.minecraft.class_1799;
import net.minecraft.class_2585;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class AchievementTiersTest {

    @Test
    void bundledTableTiersAndExcludesVanillaAdvancements() {
        // Must run before tierOf and isExcluded, since the table comes from this load.
        AchievementTiers.load();
        assertEquals(AchievementTiers.Tier.EASY, AchievementTiers.tierOf(adv("story/mine_stone")));
        assertEquals(AchievementTiers.Tier.MEDIUM, AchievementTiers.tierOf(adv("nether/find_fortress")));
        // story/not_listed is absent from the table, so tierOf falls back to HARD rather than
        // returning null.
        assertEquals(AchievementTiers.Tier.HARD, AchievementTiers.tierOf(adv("story/not_listed")));
        assertTrue(AchievementTiers.isExcluded(adv("nether/all_effects")));
        assertFalse(AchievementTiers.isExcluded(adv("end/elytra")));
    }

    /**
     * Builds a minimal class_161 with id minecraft:<path> and the path as its title. The other
     * constructor arguments are empty or null.
     */
    private static class_161 adv(String path) {
        class_185 display = new class_185(class_1799.field_8037, new class_2585(path), new class_2585(""), null,
                class_189.field_1254, true, false, false);
        return new class_161(new class_2960("minecraft", path), null, display,
                new class_170(0, new class_2960[0], new class_2960[0], null), Collections.emptyMap(), new String[0][0]);
    }
}
