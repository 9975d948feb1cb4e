/*
 * Keeps the current board side and win rule in static volatile fields and turns them into cell
 * counts, target counts and a win test. setSide clamps the side, while setRule stores the rule
 * unchanged. hasWon either compares a completed count with winTarget or, under BINGO, checks the
 * completion bitmask against every row, every column and both diagonals.
 */
package com.syvevel.client.domain;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.gui.screen.ClientTexts;

/**
 * 本局卡板边长与获胜规则（开局前由 MatchManager 固定）。
 *
 * <ul>
 *   <li>{@link Rule#RANKED 排位}：完成 15 格（格数不足 15 时为全部格）。</li>
 *   <li>{@link Rule#BINGO BINGO 连线}：任一行、列或对角线全部完成。</li>
 *   <li>{@link Rule#CHALLENGE 挑战}：完成全部格。</li>
 * </ul>
 */
public final class WinCondition {

    public enum Rule {
        RANKED(0, "排位模式", "Ranked"),
        BINGO(1, "BINGO连线模式", "Bingo line"),
        CHALLENGE(2, "挑战模式", "Challenge");

        private final int id;
        private final String zhName;
        private final String enName;

        Rule(int id, String zhName, String enName) {
            this.id = id;
            this.zhName = zhName;
            this.enName = enName;
        }

        public int id() { return id; }

        public String zhName() { return zhName; }

        /** 按当前界面语言本地化的名称。 */
        public String label() { return ClientTexts.t(zhName, enName); }

        /** 按编号取规则；未知编号回落到【排位】并记日志。 */
        public static Rule byId(int id) {
            // An unknown id, for example 3, logs a warning and yields RANKED instead of failing.
            for (Rule r : values()) {
                if (r.id == id) return r;
            }
            SyveVelClient.LOGGER.warn("[卡板] 未知的获胜规则编号 {}，本机按【排位】处理", id);
            return RANKED;
        }
    }

    /** 排位模式固定的完成格数。 */
    private static final int RANKED_TARGET = 15;
    private static final int MIN_SIDE = 3;
    private static final int MAX_SIDE = 7;

    // Read from render and network threads.
    private static volatile int side = 5;
    private static volatile Rule rule = Rule.RANKED;

    private WinCondition() {}

    /** 边长限制在 3..7（7×7 = 49 格，掩码放得下）。 */
    public static void setSide(int s) {
        // For example, 2 becomes 3 and 9 becomes 7. A 7×7 board needs 49 bits, which fits in the
        // long mask read by hasWon.
        side = Math.max(MIN_SIDE, Math.min(MAX_SIDE, s));
    }

    public static int side() { return side; }

    /**
     * This is derived from side on every call, so it follows any later setSide.
     */
    public static int cellCount() { return side * side; }

    public static void setRule(Rule r) { rule = r; }

    public static Rule rule() { return rule; }

    /** 界面显示的目标格数（BINGO 为一条线的格数）。 */
    public static int winTarget() {
        return clampTarget(rule, side, RANKED_TARGET);
    }

    /** 按规则与边长修正目标格数：排位限制在 1..格数，连线为边长，挑战为全部格。 */
    public static int clampTarget(Rule r, int s, int target) {
        int cells = s * s;
        switch (r) {
            case BINGO: return s;
            case CHALLENGE: return cells;
            // The ranked target is clamped to the board, so on a 3×3 board the fixed 15 becomes 9;
            // a target of 0 or less becomes 1.
            default: return Math.max(1, Math.min(cells, target));
        }
    }

    /** 胜利判定：mask 的第 i 位 = 第 i 格（行优先）已完成。 */
    public static boolean hasWon(long completedMask, int completedCount) {
        // Rules other than BINGO ignore the mask and compare only the count.
        if (rule != Rule.BINGO) return completedCount >= winTarget();
        int n = side;
        long diag = 0L, anti = 0L;
        for (int i = 0; i < n; i++) {
            long row = 0L, col = 0L;
            for (int j = 0; j < n; j++) {
                // Row i covers bits i*n to i*n+n-1, and column i takes every n-th bit starting at
                // i. For n = 3, row 1 is bits 3, 4 and 5, and column 1 is bits 1, 4 and 7.
                row |= 1L << (i * n + j);
                col |= 1L << (j * n + i);
            }
            if ((completedMask & row) == row || (completedMask & col) == col) return true;
            diag |= 1L << (i * n + i);
            // Both diagonal masks are built up across iterations and tested after the loop. For n
            // = 3, the main diagonal is bits 0, 4 and 8, and the anti-diagonal is bits 2, 4 and 6.
            anti |= 1L << (i * n + n - 1 - i);
        }
        return (completedMask & diag) == diag || (completedMask & anti) == anti;
    }
}
