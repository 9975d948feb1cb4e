/*
 * Checks DraftPhase on a 3x3 board. The same seed gives the same pairs whatever the order of the
 * pool, the rounds follow per-tier quotas, and choosing fills the board until the draft completes.
 * The static side is set to 3 before the pool is collected and restored to 5 after each test.
 */
package com.syvevel.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_161;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DraftPhaseTest {

    private List<class_161> pool;

    @BeforeEach
    void pool() {
        WinCondition.setSide(3);
        pool = AdvancementPool.collect();
    }

    @AfterEach
    void restore() {
        WinCondition.setSide(5);
    }

    @Test
    void seedFixesThePairsAndQuotasAndChoosingFillsTheBoard() {
        List<class_161> shuffled = new ArrayList<>(pool);
        Collections.reverse(shuffled);
        DraftPhase draft = new DraftPhase(pool, 42L);
        // Same pool reversed, same seed: identical pairs in every round show that the draw does
        // not depend on input order.
        DraftPhase same = new DraftPhase(shuffled, 42L);
        int[] perTier = new int[3];
        while (!draft.isComplete()) {
            class_161 a = draft.getOptionA(), b = draft.getOptionB();
            assertEquals(a.method_688(), same.getOptionA().method_688());
            assertEquals(b.method_688(), same.getOptionB().method_688());
            CustomTask task = CustomTask.get(a.method_688().toString());
            // Counts the round's tier from option A. Custom tasks map through their own tier via
            // ofCustom, everything else through the bundled table.
            perTier[(task != null ? AchievementTiers.ofCustom(task.tier) : AchievementTiers.tierOf(a)).ordinal()]++;
            assertFalse(draft.choose(CustomTask.all().get(0).toAdvancement()));   // not one of this round's
            // Choosing an offered option advances the round. `same` also takes B, so the two
            // drafts stay in step for the next comparison.
            assertTrue(draft.choose(b));
            same.choose(same.getOptionB());
        }
        // RANKED on 3x3: 1 easy, 3 medium, 5 hard rounds
        assertEquals(List.of(1, 3, 5), List.of(perTier[0], perTier[1], perTier[2]));
        // After nine picks the draft is complete: there are no options left, and choose returns
        // false even for an already chosen advancement.
        assertEquals(9, draft.getChosen().size());
        assertNull(draft.getOptionA());
        assertFalse(draft.choose(draft.getChosen().get(0)));
    }
}
