/*
 * Defines the two board-difficulty presets, each given as easy, medium and hard cell counts for a
 * baseline 25-cell board. groupsFor scales these counts to the actual cell count and adjusts so
 * that they always add up to it. byId maps a numeric id to a preset, and selfCheck confirms the
 * sum rule for side lengths 3 to 7 by calling groupsFor for every tier.
 */
package com.syvevel.client.domain;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.gui.screen.ClientTexts;

/**
 * 卡板难度。
 *
 * <p>成就按 {@link AchievementTiers.Tier} 三档分（简单/中等/困难），各难度给出基线 5×5
 * 下的定额，之和 = 25（= 5×5 格数）。
 *
 * <ul>
 *   <li>{@link #RANKED 排位} = 4/9/12。</li>
 *   <li>{@link #CASUAL 休闲} = 15/10/0。</li>
 * </ul>
 *
 * <p>定额按格数比例缩放并四舍五入，困难档取差额（{@link #selfCheck} 全边长自检）。
 */
public enum BoardDifficulty {

    RANKED(0, "排位模式", "Ranked", 4, 9, 12),
    CASUAL(1, "休闲模式", "Casual", 15, 10, 0);

    /**
     * A numeric code matched by byId; the ordinal is not used.
     */
    private final int id;
    private final String zhName;
    private final String enName;
    /** 定额（基线 5×5 下三档格数），之和恒为 25。 */
    private final int easy;
    private final int medium;
    private final int hard;

    BoardDifficulty(int id, String zhName, String enName, int easy, int medium, int hard) {
        this.id = id;
        this.zhName = zhName;
        this.enName = enName;
        this.easy = easy;
        this.medium = medium;
        this.hard = hard;
    }

    public int id() { return id; }

    /** 中文名。 */
    public String zhName() { return zhName; }

    /** 英文名。 */
    public String enName() { return enName; }

    /** 按当前界面语言本地化的名称——UI 文案用这个，别用 zhName 直出。 */
    public String label() { return ClientTexts.t(zhName, enName); }

    /**
     * 本难度下某档位的格数（cellCount = 总格数）。
     * 简单/中等按 cellCount/25 缩放后四舍五入；困难取差额，为负时从中等扣回，保证之和 == cellCount。
     */
    public int groupsFor(AchievementTiers.Tier tier, int cellCount) {
        // The integer product is divided as a float and Math.round rounds halves up. RANKED on 9
        // cells gives easy round(1.44)=1, medium round(3.24)=3, and hard takes the remaining 5.
        int easy = Math.round(cellCount * this.easy / 25f);
        int medium = Math.round(cellCount * this.medium / 25f);
        int hard = cellCount - easy - medium;
        // If easy and medium together round above cellCount, medium absorbs the excess and hard is
        // held at 0. CASUAL on 9 cells gives round(5.4)=5 and round(3.6)=4, so hard is exactly 0
        // without this step.
        if (hard < 0) { medium += hard; hard = 0; }
        switch (tier) {
            case EASY:   return easy;
            case MEDIUM: return medium;
            // Any tier other than EASY or MEDIUM receives the hard count.
            default:     return hard;
        }
    }

    /** 按编号取难度；未知编号回落到【排位】并记日志。 */
    public static BoardDifficulty byId(int id) {
        for (BoardDifficulty d : values()) {
            if (d.id == id) return d;
        }
        SyveVelClient.LOGGER.warn(
                "[卡板] 未知的卡板难度编号 {}（服务端比客户端新？），本机按【排位】处理", id);
        // An unrecognised id falls back to RANKED instead of failing, so a newer server id still
        // produces a board.
        return RANKED;
    }

    /** 边长 3..7 下各档定额之和 == 格数 的自检，不符时记错误日志。 */
    public static void selfCheck() {
        for (BoardDifficulty d : values()) {
            for (int side = 3; side <= 7; side++) {
                int cells = side * side;
                int sum = 0;
                // Each tier is computed by its own groupsFor call, so a mismatch in the sum only
                // shows up if the clamping logic ever drifts.
                for (AchievementTiers.Tier t : AchievementTiers.Tier.values()) sum += d.groupsFor(t, cells);
                if (sum != cells)
                    SyveVelClient.LOGGER.error(
                            "[卡板] 难度 {} 在 {}x{} 下配比之和为 {}，应为 {} —— 卡板会出现空位或溢出",
                            d, side, side, sum, cells);
            }
        }
    }
}
