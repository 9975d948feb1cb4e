/*
 * Checks WinCondition.hasWon(mask, count) under each rule. RANKED looks at the count, BINGO looks
 * for a full line in the mask, and CHALLENGE needs every cell. Cells are bit row*side+col. Side
 * and rule are static, so restore sets back 5 and RANKED.
 */
package com.syvevel.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvevel.client.domain.WinCondition.Rule;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WinConditionTest {

    @AfterEach
    void restore() {
        WinCondition.setSide(5);
        WinCondition.setRule(Rule.RANKED);
    }

    @Test
    void rankedNeedsFifteenCellsOrTheWholeSmallBoard() {
        WinCondition.setRule(Rule.RANKED);
        WinCondition.setSide(5);
        // The mask is 0 throughout, so RANKED decides on the count alone. A 5x5 board needs 15
        // cells, while a 3x3 board needs all 9.
        assertFalse(WinCondition.hasWon(0L, 14));
        assertTrue(WinCondition.hasWon(0L, 15));
        WinCondition.setSide(3);
        assertFalse(WinCondition.hasWon(0L, 8));
        assertTrue(WinCondition.hasWon(0L, 9));
    }

    @Test
    void bingoNeedsARowColumnOrDiagonal() {
        WinCondition.setRule(Rule.BINGO);
        WinCondition.setSide(4);
        // 0xF<<8 sets bits 8 to 11, which on side 4 is row 2.
        assertTrue(WinCondition.hasWon(0xFL << 8, 4));                       // row 2
        assertTrue(WinCondition.hasWon(bits(1, 5, 9, 13), 4));               // column 1
        assertTrue(WinCondition.hasWon(bits(0, 5, 10, 15), 4));              // diagonal
        assertTrue(WinCondition.hasWon(bits(3, 6, 9, 12), 4));               // anti-diagonal
        // every cell off both diagonals: 8 cells, no line
        assertFalse(WinCondition.hasWon(bits(1, 2, 4, 7, 8, 11, 13, 14), 8));
        // For BINGO the target equals the side, 4.
        assertEquals(4, WinCondition.winTarget());
    }

    @Test
    void challengeNeedsEveryCell() {
        WinCondition.setRule(Rule.CHALLENGE);
        WinCondition.setSide(6);
        // Side 6 has 36 cells. -1L>>>28 leaves the low 36 bits set, while >>>29 leaves 35, one
        // short.
        assertFalse(WinCondition.hasWon(-1L >>> 29, 35));
        assertTrue(WinCondition.hasWon(-1L >>> 28, 36));
    }

    @Test
    void sideAndTargetAreClampedAndUnknownRulesFallBack() {
        // Side 2 is raised to 3 (9 cells) and side 9 is lowered to 7. The unknown rule id 7 maps
        // to RANKED.
        WinCondition.setSide(2);
        assertEquals(9, WinCondition.cellCount());
        WinCondition.setSide(9);
        assertEquals(7, WinCondition.side());
        assertEquals(Rule.RANKED, Rule.byId(7));
        // A RANKED target of 15 on side 3 is capped at the 9 cells, and 0 is raised to 1. Under
        // BINGO on side 6 the result is 6.
        assertEquals(9, WinCondition.clampTarget(Rule.RANKED, 3, 15));
        assertEquals(1, WinCondition.clampTarget(Rule.RANKED, 5, 0));
        assertEquals(6, WinCondition.clampTarget(Rule.BINGO, 6, 15));
    }

    /**
     * Builds a mask with one bit per listed cell index, e.g. cells 0 and 5 give 0b100001.
     */
    private static long bits(int... cells) {
        long m = 0L;
        for (int c : cells) m |= 1L << c;
        return m;
    }
}
