/*
 * Lists every Rank with its score range next to a block of stats, all rebuilt on each frame by
 * stats(). For the local player the stats come from PlayerStats.get(). For a viewed profile, a new
 * PlayerStats is filled from the target's score and from its history, replayed from the last entry
 * to the first. drawLadder walks the ranks from highest to lowest, taking each range's upper bound
 * from the next rank's minimum. drawStats lays out its rows in ROW_H steps, with values in a
 * shared column 90 px to the right.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.Rank;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.util.ClientUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 段位详情：左边是全部段位及其分数区间（高亮当前段位），右边是战绩统计：本人的，或所查看玩家的。
 */
public class RankDetailScreen extends BaseScreen {
    private static final int MARGIN = 26;
    private static final int TOP = 44;
    private static final int ROW_H = 18;
    /**
     * Width of the ladder column. The stats column starts 30 px past it.
     */
    private static final int LADDER_W = 170;
    private static final int RANK_ICON = 13;
    private static final int BACK_W = 78, BACK_H = 16;

    /** {@code null} = the logged-in player; otherwise the viewed profile, whose numbers come from its score and history. */
    private final ProfileScreen.ProfileTarget target;

    public RankDetailScreen(class_437 parent, ProfileScreen.ProfileTarget target) {
        super(parent, ScreenTexts.RANK_DETAIL_TITLE.text());
        this.target = target;
    }

    /** The numbers shown: the player's own, or those counted from the viewed profile's history, oldest first. */
    private PlayerStats stats() {
        // The local player's shared stats object is returned as it is.
        if (target == null) return PlayerStats.get();
        PlayerStats s = new PlayerStats();
        s.score = target.score;
        // A null history counts as empty, which gives zero matches and the no-data line.
        List<PlayerStats.MatchRecord> history = target.history == null ? List.of() : target.history;
        // Walks from the last entry to the first, so countResult sees the records in that order.
        for (int i = history.size() - 1; i >= 0; i--) {
            PlayerStats.MatchRecord r = history.get(i);
            s.matches++;
            // matches and totalMs are added here, and countResult receives each record's win flag
            // and time.
            s.totalMs += r.timeMs;
            s.countResult(r.won, r.timeMs);
        }
        return s;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_25411(new SyveVelButton(this.field_22789 - MARGIN - BACK_W, this.field_22790 - MARGIN - BACK_H,
                BACK_W, BACK_H, ScreenTexts.BACK.text(), b -> openScreen(getParent())));
    }

    @Override
    public void method_25420(class_4587 matrices) {
        drawBlurBackground(matrices);
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Recomputed on every frame, so a viewed profile's figures are rebuilt from its history on
        // each render.
        PlayerStats stats = stats();
        drawLadder(matrices, stats);
        drawStats(matrices, stats);
    }

    /** 段位阶梯：最高段位在上。 */
    private void drawLadder(class_4587 matrices, PlayerStats stats) {
        Rank[] ranks = Rank.values();
        Rank mine = Rank.of(stats.score);
        int x = MARGIN, y = TOP;
        // Walks the ranks from last to first, so the highest rank is drawn at the top.
        for (int i = ranks.length - 1; i >= 0; i--) {
            Rank r = ranks[i];
            int min = r.minScore();
            // The highest rank has no upper bound and reads "min+". The others end one below the
            // next rank's minimum; for example, minimums 1000 and 1200 give "1000 - 1199".
            String range = i == ranks.length - 1 ? min + "+" : min + " - " + (ranks[i + 1].minScore() - 1);
            // The current rank gets a translucent row fill plus a solid 2 px bar on its left edge.
            if (r == mine) {
                method_25294(matrices, x - 4, y - 3, x + LADDER_W, y + ROW_H - 3, 0x44FFD866);
                method_25294(matrices, x - 4, y - 3, x - 2, y + ROW_H - 3, 0xFFFFD866);
            }
            drawRankIcon(matrices, r, x, y - 1);
            // The rank name is coloured by its own minimum score, so each row uses that rank's
            // colour.
            this.field_22793.method_1720(matrices, Rank.shortFormat(min), x + RANK_ICON + 5, y + 2, Rank.colorOf(min));
            // Right-aligns the range text 6 px inside the ladder's right edge.
            int w = this.field_22793.method_1727(range);
            this.field_22793.method_1720(matrices, range, x + LADDER_W - w - 6, y + 2, 0xFFBBBBBB);
            y += ROW_H;
        }
    }

    private void drawStats(class_4587 matrices, PlayerStats s) {
        int x = MARGIN + LADDER_W + 30, y = TOP;
        this.field_22793.method_1720(matrices, ModI18n.translate(ScreenTexts.RANK_DETAIL_CURRENT.getTextKey()),
                x, y + 2, 0xFFD8B26A);
        // Uses the same x + 90 value column as stat().
        this.field_22793.method_1720(matrices, Rank.format(s.score), x + 90, y + 2, Rank.colorOf(s.score));
        y += ROW_H + 6;
        // No matches means there is nothing to average, so only the no-data line is shown.
        if (s.matches <= 0) {
            this.field_22793.method_1720(matrices, ModI18n.translate(ScreenTexts.PROFILE_NO_DATA.getTextKey()), x, y, 0xFF9A9A9A);
        } else {
            // A negative average or best time is shown as "-".
            long avg = s.averageMs();
            stat(matrices, ScreenTexts.PROFILE_MATCHES, String.valueOf(s.matches), x, y);
            // y += ROW_H inside the argument moves down one row before each later stat is drawn.
            stat(matrices, ScreenTexts.PROFILE_WINS, String.valueOf(s.wins), x, y += ROW_H);
            // Locale.ROOT keeps a dot as the decimal mark in every locale; for example, 66.666
            // becomes "66.7%".
            stat(matrices, ScreenTexts.PROFILE_WIN_RATE, String.format(Locale.ROOT, "%.1f%%", s.winRatePercent()), x, y += ROW_H);
            stat(matrices, ScreenTexts.PROFILE_BEST, s.bestWinMs < 0 ? "-" : ClientUtils.formatTime(s.bestWinMs), x, y += ROW_H);
            stat(matrices, ScreenTexts.PROFILE_AVERAGE, avg < 0 ? "-" : ClientUtils.formatTime(avg), x, y += ROW_H);
            stat(matrices, ScreenTexts.PROFILE_STREAK, s.streak + " / " + s.bestStreak, x, y += ROW_H);
        }
        // The hint is pinned above the back button, at height - 26 - 16 - 14, whatever the number
        // of stat rows.
        this.field_22793.method_1720(matrices, ModI18n.translate(ScreenTexts.PROFILE_STAT_HINT.getTextKey()),
                x, this.field_22790 - MARGIN - BACK_H - 14, 0xFF8A8A8A);
    }

    private void stat(class_4587 matrices, ScreenTexts label, String value, int x, int y) {
        this.field_22793.method_1720(matrices, ModI18n.translate(label.getTextKey()), x, y, 0xFFDDDDDD);
        this.field_22793.method_1720(matrices, value, x + 90, y, 0xFFFFFFFF);
    }

    /** 段位小图标（13×13）；贴图缺失时跳过。 */
    private void drawRankIcon(class_4587 matrices, Rank rank, int x, int y) {
        // The icon path comes from the rank's English name in lower case.
        class_2960 tex = new class_2960("syvevel",
                "textures/gui/rank/" + rank.englishName().toLowerCase(Locale.ROOT) + ".png");
        if (!this.field_22787.method_1478().method_18234(tex)) return;
        // Resets the colour to opaque white so an earlier tint does not affect the icon. Blending
        // is on only for this draw, for the icon's transparency.
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        this.field_22787.method_1531().method_22813(tex);
        // Draws the whole 13×13 texture at 1:1.
        method_25290(matrices, x, y, 0, 0, RANK_ICON, RANK_ICON, RANK_ICON, RANK_ICON);
        RenderSystem.disableBlend();
    }
}
