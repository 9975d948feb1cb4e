/*
 * Maps a score to the highest tier whose minScore it reaches, scanning the constants in
 * declaration order. The label and colour are taken from that tier.
 */
package com.syvevel.client.domain;

import com.syvevel.client.gui.screen.ClientTexts;

/**
 * 排位段位：按天梯分（初始 1000）划分，下限含本档。
 * 图标为 {@code syvevel:textures/gui/rank/<englishName 小写>.png}。
 */
public enum Rank {
    /**
     * Constants must stay in ascending minScore order. of keeps the last tier reached, so a lower
     * threshold declared later would override higher ones.
     */
    BRONZE(0, "青铜", "Bronze", 0xFFCD8A4E),
    SILVER(1100, "白银", "Silver", 0xFFD6DCE4),
    GOLD(1250, "黄金", "Gold", 0xFFFFD24A),
    PLATINUM(1400, "铂金", "Platinum", 0xFF5FE0C8),
    DIAMOND(1600, "钻石", "Diamond", 0xFF6FB7FF),
    MASTER(1800, "大师", "Master", 0xFFD77BFF);

    private final int minScore;
    private final String zhName;
    private final String enName;
    private final int color;

    Rank(int minScore, String zhName, String enName, int color) {
        this.minScore = minScore;
        this.zhName = zhName;
        this.enName = enName;
        this.color = color;
    }

    public String englishName() { return enName; }

    /** 本档最低分。 */
    public int minScore() { return minScore; }

    /** 分数所在段位；0 及负分归入最低档，从不返回 null。 */
    public static Rank of(int score) {
        Rank result = BRONZE;
        for (Rank r : values()) {
            // For example, 1250 passes BRONZE, SILVER and GOLD but not PLATINUM, giving GOLD,
            // while 1249 gives SILVER.
            if (score >= r.minScore) result = r;
        }
        return result;
    }

    /** 段位名 + 分数，如「白银 1130」。 */
    public static String format(int score) {
        return shortFormat(score) + " " + score;
    }

    /** 只有段位名（分数另起一行显示时用）。 */
    public static String shortFormat(int score) {
        Rank r = of(score);
        return ClientTexts.t(r.zhName, r.enName);
    }

    public static int colorOf(int score) { return of(score).color; }
}
