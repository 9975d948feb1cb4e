/*
 * Drives a BingoMatch on a 3x3 board under the BINGO rule, filled with the first nine custom tasks
 * that are not board tasks. WinCondition's side and rule are static, so restore puts back 5 and
 * RANKED for the other tests.
 */
package com.syvevel.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_161;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BingoMatchTest {

    @AfterEach
    void restore() {
        WinCondition.setSide(5);
        WinCondition.setRule(WinCondition.Rule.RANKED);
    }

    @Test
    void aCompletedLineWinsABingoMatchOnce() {
        WinCondition.setSide(3);
        WinCondition.setRule(WinCondition.Rule.BINGO);
        List<class_161> cells = new ArrayList<>();
        // Relies on CustomTask.all yielding at least nine non-board tasks; with fewer, the board
        // would have fewer cells.
        for (CustomTask t : CustomTask.all()) if (!t.isBoardTask() && cells.size() < 9) cells.add(t.toAdvancement());
        BingoBoard board = BingoBoard.fromAdvancements(cells);
        BingoMatch match = new BingoMatch(1L, board);

        String[] row = {id(board, 1, 0), id(board, 1, 1), id(board, 1, 2)};
        // Returns true only for a first completion of a cell on this board. A repeat or an id not
        // on the board returns false.
        assertTrue(match.onLocalAdvancement(row[0]));
        assertFalse(match.onLocalAdvancement(row[0]));
        assertFalse(match.onLocalAdvancement("minecraft:story/mine_stone"));
        assertTrue(match.onLocalAdvancement(row[1]));
        // Cells are numbered row*3+col, so (0,0) is bit 0 and row 1 is bits 3 to 5. Before row[2],
        // bits 0, 3 and 4 are set: three cells but no full line.
        assertTrue(match.onLocalAdvancement(id(board, 0, 0)));
        assertFalse(match.checkLocalWin());
        assertTrue(match.onLocalAdvancement(row[2]));
        assertTrue(match.checkLocalWin());
        assertEquals(MatchStatus.FINISHED, match.getStatus());
        // Bits 0, 3, 4 and 5 give 0b111_001.
        assertEquals(0b111_001L, board.completedMask());
        // Once the match is FINISHED, further completions are refused.
        assertFalse(match.onLocalAdvancement(id(board, 2, 2)));

        board.reset();
        assertEquals(0, board.getCompletedCount());
    }

    private static String id(BingoBoard board, int row, int col) {
        return board.getCell(row, col).getAdvancementId();
    }
}
