/*
 * Draws the in-match overlay each frame: the draft and start countdowns, the bingo board anchored
 * to the right edge, short-lived task progress hints, a score bar, link status banners, and the
 * win fade with result text. render is the per-frame entry point. It reads state from
 * MatchManager, NetManager, WinCondition and SyveVelOptions and draws the pieces in a fixed order,
 * so later layers sit over earlier ones. renderOnScreen reuses drawBoard with a screen and mouse
 * position so that cells can show tooltips. Progress hint timing lives in two static maps shared
 * by every instance, which only resetProgressHints clears. Score bar timing lives in the
 * per-instance scorePingAt, which notifyScorePing sets.
 */
package com.syvevel.client.gui.hud;

import com.syvevel.client.MatchManager;
import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.BingoBoard;
import com.syvevel.client.domain.BingoCell;
import com.syvevel.client.domain.BingoMatch;
import com.syvevel.client.domain.CustomTask;
import com.syvevel.client.domain.WinCondition;
import com.syvevel.client.gui.screen.ClientTexts;
import com.syvevel.client.net.NetManager;
import com.syvevel.client.util.ClientUtils;
import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

/**
 * 对战中的 HUD：盘面、进度提示、计分条、连接横幅与胜负动画。
 */
public class BingoBoardHud {
    private static final int CELL_SIZE = 18;   // 格子像素边长（CELL_SIZE+GAP 为步长）
    private static final int GAP = 2;          // 步长-边长 = 格间隙，决定整格布局
    /**
     * STEP is the grid pitch used by both drawing and tooltip hit testing, so the two always move
     * together. A board of side 5 spans 100 unscaled units, trailing gap included.
     */
    private static final int STEP = CELL_SIZE + GAP;

    // 配色（AARRGGBB）
    private static final int IDLE_BORDER = 0x90606060;
    /**
     * Each state pairs a border colour, filled over the full 18-unit cell, with a background
     * filled 1 unit inside it, which leaves a 1-unit outline.
     */
    private static final int IDLE_BG = 0xC0000000;
    private static final int DONE_BORDER = 0xFF55FF55;
    private static final int DONE_BG = 0xC0006000;
    private static final int OPP_BORDER = 0xFFFF5555;  // 对手完成（红边 + 半透明暗红底）
    private static final int OPP_BG = 0xC0600000;
    private static final int BOTH_BORDER = 0xFFFFFF55; // 双方都完成（黄边 + 半透明暗黄底）
    private static final int BOTH_BG = 0xC0606000;

    /** 各任务最近一次推进的时间戳（按任务 id） */
    private static final Map<String, Long> PROGRESS_SHOWN_AT = new HashMap<>();
    /** 上一次轮询到的进度（用来判断有没有推进、要不要重新起 3 秒） */
    private static final Map<String, Integer> PROGRESS_LAST = new HashMap<>();
    /**
     * A hint stays for 3000 ms after the latest rise in progress, and the last 800 ms of that
     * window fade, so fading starts at an age of 2200 ms.
     */
    private static final long PROGRESS_SHOW_MS = 3000L;
    private static final long PROGRESS_FADE_MS = 800L;

    /** 清空进度提示的记录 */
    public static void resetProgressHints() {
        // The maps are static and outlive a match. A leftover higher value for a task id would
        // keep new, lower progress hidden until it passed that old value, so both maps are cleared
        // together.
        PROGRESS_SHOWN_AT.clear();
        PROGRESS_LAST.clear();
    }

    /** 最近一次进度广播到达时间；3.5s 内常驻显示双方进度 */
    private volatile long scorePingAt = -1L;
    /**
     * The bar stays for 3500 ms after notifyScorePing and fades over the last 800 ms. scorePingAt
     * starts at -1, so nothing draws before the first ping.
     */
    private static final long SCORE_SHOW_MS = 3500L;
    private static final long SCORE_FADE_MS = 800L;

    /** 连接/重连状态横幅纵坐标起点与行距 */
    private static final int LINK_BANNER_Y = 18;
    private static final int LINK_BANNER_STEP = 13;

    public void render(class_4587 matrices, float tickDelta) {
        class_310 client = class_310.method_1551();

        // 选秀倒计时与选秀提示
        if (MatchManager.isDraftCountdownActive()) {
            drawCentered(client, matrices,
                    ScreenTexts.HUD_DRAFT_BEGINS.text(MatchManager.getDraftCountdownSeconds()),
                    client.method_22683().method_4502() - 40, 0xFFFFFF, 1.0f);
        }
        // The hint shares the row at height minus 40 with the draft countdown, so it is skipped
        // while that countdown runs and while client.field_1755 is set.
        if (MatchManager.isAnyDraftActive() && client.field_1755 == null
                && !MatchManager.isDraftCountdownActive()) {
            drawCentered(client, matrices, ScreenTexts.HUD_DRAFT_HINT.text(),
                    client.method_22683().method_4502() - 40, 0xFFFFFF, 1.0f);
        }

        // 开赛倒计时：屏幕中央大号数字
        if (MatchManager.isGameStartCountdownActive()) {
            // Drawn at half the window height at scale 3 in gold. drawCentered scales about the
            // centre point, so the enlarged number stays centred.
            drawCentered(client, matrices,
                    ScreenTexts.HUD_GAME_START_COUNTDOWN.text(MatchManager.getGameStartCountdownSeconds()),
                    client.method_22683().method_4502() / 2, 0xFFD700, 3.0f);
        }

        // A null screen with a zero mouse position skips the tooltip. The board, hints and score
        // bar each return early on their own when there is nothing to show.
        drawBoard(matrices, null, 0, 0);
        renderTaskProgress(client, matrices);
        drawScoreBar(client, matrices);
        drawLinkBanner(client, matrices);

        float fade = MatchManager.getWinFadeAlpha();
        if (fade > 0) {
            // Only the top byte is set, so the fill is black with the fade as its alpha; a fade of
            // 0.5 gives 127. It is drawn after the board, hints and banners so that it darkens all
            // of them.
            int a = (int) (fade * 255);
            class_332.method_25294(matrices, 0, 0, client.method_22683().method_4486(),
                    client.method_22683().method_4502(), a << 24);
        }
        // The result text comes after the fade so it stays readable on top of it.
        if (MatchManager.isWinOverlayActive()) {
            drawWinText(client, matrices, MatchManager.getWinOverlayAlpha());
        }
    }

    /** 自己重连 / 对手掉线的逐秒可视化：各占一行，互不覆盖 */
    private void drawLinkBanner(class_310 client, class_4587 matrices) {
        NetManager net = NetManager.get();
        if (!net.inMatch()) return;
        int y = LINK_BANNER_Y;
        if (net.isReconnecting()) {
            drawCentered(client, matrices,
                    ScreenTexts.HUD_LINK_SELF
                            .text(formatRemaining(net.reconnectRemainingMs()), net.reconnectAttempts()),
                    y, 0xFF5555, 1.2f);
            // The opponent row moves 13 units down only when the reconnect row was drawn, so the
            // two rows never overlap.
            y += LINK_BANNER_STEP;
        }
        if (!net.opponentLinkNote().isEmpty()) {
            // The remaining grace is measured against serverNow rather than the local clock and is
            // clamped at 0, so a passed deadline shows 0:00.
            long left = Math.max(0, net.opponentGraceDeadline() - net.serverNow());
            drawCentered(client, matrices,
                    ScreenTexts.HUD_LINK_OPPONENT.text(net.opponentName(), formatRemaining(left)),
                    y, 0xFFFF55, 1.0f);
        }
    }

    /** 把毫秒剩余写成 m:ss，供横幅倒计时 */
    private static String formatRemaining(long ms) {
        // Negative input clamps to 0 and the division truncates: 125999 ms gives 125 s, shown as
        // 2:05. Minutes are not capped, so 3725000 ms shows 62:05.
        long s = Math.max(0, ms) / 1000L;
        return (s / 60) + ":" + String.format("%02d", s % 60);
    }

    /**
     * 屏幕下方的任务进度提示：
     * <ul>
     *   <li>仅未完成格且带可轮询进度的任务有显示。</li>
     *   <li>每次推进后显示 3 秒（最后 0.8 秒渐隐），再推进才再现；最多 3 行。</li>
     * </ul>
     */
    private void renderTaskProgress(class_310 client, class_4587 matrices) {
        Optional<BingoMatch> optional = MatchManager.getCurrent();
        if (!optional.isPresent()) return;
        BingoMatch match = optional.get();
        // Hints are hidden once the match is finished, and when there is no board or
        // client.field_1724 is null.
        if (match.getBoard() == null || client.field_1724 == null || match.getStatus().isFinished()) return;

        long now = System.currentTimeMillis();
        List<String> lines = new ArrayList<>();
        List<Integer> alphas = new ArrayList<>();
        // Cells are visited in board order and collection stops at three lines, so later cells can
        // be crowded out even if they also advanced.
        for (BingoCell cell : match.getBoard().getCells()) {
            if (cell.isCompleted()) continue; // 已完成不再提示
            CustomTask task = cell.getCustomTask();
            if (task == null || !task.hasProgress()) continue; // 无可轮询进度的任务不提示
            int cur = task.progress(client.field_1724);
            int target = task.progressTarget();
            // Only partial progress shows. 0 of 5 and 5 of 5 are both skipped, as is any task
            // whose target is not positive.
            if (cur <= 0 || target <= 0 || cur >= target) continue;
            // 只要有新推进（本次值高于上次看到的值），就重启这一格的 3 秒倒计时
            Integer last = PROGRESS_LAST.get(task.getId());
            // Falling progress keeps the old, higher value in PROGRESS_LAST. Going 4, then 2, then
            // 3 stays hidden once the 3 second window ends, and the hint returns only at 5.
            if (last == null || cur > last) {
                PROGRESS_LAST.put(task.getId(), cur);
                PROGRESS_SHOWN_AT.put(task.getId(), now);
            }
            Long shownAt = PROGRESS_SHOWN_AT.get(task.getId());
            if (shownAt == null) continue;
            long age = now - shownAt;
            if (age >= PROGRESS_SHOW_MS) continue; // 这段推进的 3 秒已过，等下一次推进
            int a = 255;
            long fadeStart = PROGRESS_SHOW_MS - PROGRESS_FADE_MS;
            // The fade is linear: an age of 2600 ms gives 255 * 400 / 800 = 127. The value drops
            // below 4 only in roughly the final 13 ms.
            if (age > fadeStart) a = (int) (255L * (PROGRESS_SHOW_MS - age) / PROGRESS_FADE_MS);
            // The text renderer draws an alpha below 4 opaque, so the hint ends here.
            if (a < 4) continue;
            lines.add(task.progressText(cur));
            alphas.add(a);
            if (lines.size() >= 3) break;
        }
        if (lines.isEmpty()) return;
        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();
        int y = sh - 70;
        // Lines are drawn bottom up from height minus 70, 10 units apart, starting with the last
        // one collected. The first cell's hint therefore ends highest and the list reads top to
        // bottom in board order.
        for (int i = lines.size() - 1; i >= 0; i--) {
            String line = lines.get(i);
            int w = client.field_1772.method_1727(line);
            int color = (alphas.get(i) << 24) | 0xFFFFFF;
            client.field_1772.method_1720(matrices, line, (sw - w) / 2.0f, y, color);
            y -= 10;
        }
    }

    private void drawWinText(class_310 client, class_4587 matrices, float alpha) {
        // With no current match the result defaults to a victory.
        boolean victory = MatchManager.getCurrent()
                .map(match -> match.isVictory())
                .orElse(true);
        String text = victory ? ClientTexts.youWin(client) : ClientTexts.youLose(client);
        int base = victory ? 0x55FF55 : 0xFF5555;
        int w = client.field_1772.method_1727(text);
        // An alpha of 0.4 gives 102 in the top byte over the green or red base.
        int color = ((int) (alpha * 255) << 24) | base;
        matrices.method_22903();
        // Translating to the window centre before scaling by 3 makes -w / 2 centre the text. The y
        // offset of -4 becomes 12 units upward on screen.
        matrices.method_22904(client.method_22683().method_4486() / 2.0, client.method_22683().method_4502() / 2.0, 0);
        matrices.method_22905(3.0f, 3.0f, 1.0f);
        client.field_1772.method_1720(matrices, text, -w / 2.0f, -4, color);
        matrices.method_22909();
    }

    /** 收到对手进度广播：记下时刻并常驻显示计分条。 */
    public void notifyScorePing() {
        // scorePingAt is volatile, so a write here from any thread is visible to the next render.
        scorePingAt = System.currentTimeMillis();
    }

    /**
     * 顶部双方进度计分条（3.5s 内常驻，最后 0.8s 渐隐）。
     */
    private void drawScoreBar(class_310 client, class_4587 matrices) {
        // Nothing shows before the first ping or outside a match.
        if (scorePingAt < 0 || !NetManager.get().inMatch()) return;
        Optional<BingoMatch> optional = MatchManager.getCurrent();
        if (!optional.isPresent()) return;
        BingoMatch match = optional.get();
        if (match.getBoard() == null || client.field_1724 == null) return;
        long now = System.currentTimeMillis();
        long age = now - scorePingAt;
        if (age >= SCORE_SHOW_MS) return;
        String oppName = NetManager.get().opponentName();
        String myName = client.field_1724.method_5820();
        int myDone = match.getBoard().getCompletedCount();
        int oppCount = match.getOpponentCompletedCount();
        float alpha = 1.0f;
        long fadeStart = SCORE_SHOW_MS - SCORE_FADE_MS;
        // An age of 3000 gives (3500 - 3000) / 800 = 0.625, so a = 159. The clamp keeps a within 0
        // to 255.
        if (age > fadeStart) alpha = (SCORE_SHOW_MS - age) / (float) SCORE_FADE_MS;
        int a = (int) (alpha * 255);
        a = Math.max(0, Math.min(255, a));
        // The text renderer draws an alpha below 4 opaque, so the last moments of the fade draw nothing.
        if (a < 4) return;
        class_2561 score = scoreLine(myName, myDone, oppCount, oppName);
        // Under the BINGO rule scoreLine returns null, which hides the bar entirely.
        if (score == null) return;
        int w = client.field_1772.method_27525(score);
        int sw = client.method_22683().method_4486();
        client.field_1772.method_27517(matrices, score, (sw - w) / 2, 4, (a << 24) | 0xFFFFFF);
    }

    /** 小队名：1 = 小队B，其余 = 小队A。 */
    public static String teamNameOf(int team) {
        // Any value other than 1, not only 0, maps to Team Alpha.
        return team == 1
                ? ClientTexts.t("小队B", "Team Beta")
                : ClientTexts.t("小队A", "Team Alpha");
    }

    /**
     * 计分条正文：有小队信息时显示双方小队进度；否则有死斗领先者时显示领先者；
     * 否则显示自己与对手的完成数。Bingo 规则下返回 null。
     */
    public static class_2561 scoreLine(String myName, int myDone, int oppDone, String oppName) {
        // Bingo 规则下不显示计分条
        if (WinCondition.rule() == WinCondition.Rule.BINGO) {
            return null;
        }
        // The order of precedence is: the BINGO rule gives null, then the team display, then the
        // deathmatch leader, then the two players' counts. leader is fetched up front but used
        // only when team is null.
        String[] leader = NetManager.get().deathmatchLeader();
        int[] team = NetManager.get().teamDisplay();
        // team holds the own team id at 0, the own count at 1 and the other team's count at 2; a 1
        // at index 3 shows only the own side.
        if (team != null) {
            String mine = teamNameOf(team[0]);
            // The own-only form reads like 'Team Alpha：7/25', measured against
            // WinCondition.cellCount().
            if (team[3] == 1) { // 只显示己方小队进度
                return new class_2585("")
                        .method_10852(new class_2585(
                                mine + "：" + team[1] + "/" + WinCondition.cellCount())
                                .method_27692(class_124.field_1060));
            }
            // 1 - team[0] names the other side: id 0 gives 1 (Team Beta) and id 1 gives 0 (Team
            // Alpha).
            return new class_2585("")
                    .method_10852(new class_2585(mine + " " + team[1] + " ")
                            .method_27692(class_124.field_1060))
                    .method_10852(new class_2585("- ")
                            .method_27692(class_124.field_1068))
                    .method_10852(new class_2585(team[2] + " " + teamNameOf(1 - team[0]))
                            .method_27692(class_124.field_1061));
        }
        // 死斗领先者（名称 + 说明）
        if (leader != null) {
            // leader[0] is shown as the name followed by a colon, and leader[1] as the explanation
            // after it.
            return new class_2585("")
                    .method_10852(new class_2585(leader[0] + "：")
                            .method_27692(class_124.field_1065))
                    .method_10852(new class_2585(leader[1])
                            .method_27692(class_124.field_1068));
        }
        // The fallback reads like 'me 4 - 6 them', with my side and the opponent's side in
        // different colours.
        return new class_2585("")
                .method_10852(new class_2585(myName + " " + myDone + " ")
                        .method_27692(class_124.field_1060))
                .method_10852(new class_2585("- ")
                        .method_27692(class_124.field_1068))
                .method_10852(new class_2585(oppDone + " " + oppName)
                        .method_27692(class_124.field_1061));
    }

    /** 在屏幕内渲染（带鼠标悬停提示） */
    public void renderOnScreen(class_4587 matrices, class_437 screen, int mouseX, int mouseY) {
        // Draws the same board as the HUD pass, but the screen and mouse position turn on the
        // hover tooltip.
        drawBoard(matrices, screen, mouseX, mouseY);
    }

    private void drawCentered(class_310 client, class_4587 matrices, class_2561 text, int y, int color, float scale) {
        int sw = client.method_22683().method_4486();
        int tw = client.field_1772.method_27525(text);
        matrices.method_22903();
        // Translating to (sw / 2, y) before scaling pivots the scale on that point, so any scale
        // keeps the text centred there. The -4 offset makes y the text's vertical middle.
        matrices.method_22904(sw / 2.0, y, 0);
        matrices.method_22905(scale, scale, 1.0f);
        client.field_1772.method_27517(matrices, text, -tw / 2.0f, -4, color);
        matrices.method_22909();
    }

    private void drawBoard(class_4587 matrices, class_437 screen, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        // This gate applies only to the board; the other HUD pieces do their own checks.
        if (!MatchManager.shouldRenderHud()) {
            return;
        }
        Optional<BingoMatch> optional = MatchManager.getCurrent();
        if (!optional.isPresent()) {
            return;
        }
        BingoMatch match = optional.get();
        BingoBoard board = match.getBoard();
        if (board == null || client.field_1724 == null) {
            return;
        }

        SyveVelOptions o = SyveVelOptions.get();
        // A hudScalePercent of 150 gives s = 1.5.
        float s = o.hudScalePercent / 100f;
        int sw = client.method_22683().method_4486();
        // Side 5 at s = 1.5 gives 5 * 20 * 1.5 = 150 units. The board's right edge then sits
        // hudOriginX units from the window's right side, and its top sits at hudOriginY.
        int boardPx = (int) (board.getSide() * STEP * s);
        int x0 = sw - boardPx - o.hudOriginX;
        int y0 = o.hudOriginY;

        // 格子背景（缩放后，无文字）
        matrices.method_22903();
        matrices.method_22904(x0, y0, 0);
        matrices.method_22905(s, s, 1.0f);
        for (BingoCell cell : board.getCells()) {
            // Row-major index: row 2, col 3 on a side of 5 is 13, which is used to look up the
            // opponent's completion.
            int idx = cell.getRow() * board.getSide() + cell.getCol();
            boolean mine = cell.isCompleted();
            // 死斗模式不标记对手完成的格子
            boolean opp = NetManager.get().isDeathmatch()
                    ? false : match.isOpponentDone(idx);
            int[] c = cellColors(mine, opp);
            int cx = cell.getCol() * STEP;
            int cy = cell.getRow() * STEP;
            // The border fills the whole cell first, then the background covers all but a 1-unit
            // rim.
            class_332.method_25294(matrices, cx, cy, cx + CELL_SIZE, cy + CELL_SIZE, c[0]);
            class_332.method_25294(matrices, cx + 1, cy + 1, cx + CELL_SIZE - 1, cy + CELL_SIZE - 1, c[1]);
        }
        matrices.method_22909();

        // 图标（用 RenderSystem 的矩阵变换）
        RenderSystem.pushMatrix();
        RenderSystem.translatef(x0, y0, 0);
        RenderSystem.scalef(s, s, 1.0f);
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        for (BingoCell cell : board.getCells()) {
            // The +1 insets the icon inside the 18-unit cell. The +8 then gives its centre at col
            // * 20 + 9, the middle of the cell.
            int ix = cell.getCol() * STEP + 1;
            int iy = cell.getRow() * STEP + 1;
            CustomTask task = cell.getCustomTask();
            if (task != null) {
                // The tick is wall-clock milliseconds divided by 50, so it advances 20 times a
                // second and drives multi-frame icons.
                TaskIconRenderer.render(
                        client, task, ix + 8, iy + 8, 16, System.currentTimeMillis() / 50L);
            } else {
                TaskIconRenderer.renderVanilla(
                        client, cell.getIcon(), ix + 8, iy + 8, 16);
            }
        }
        RenderSystem.popMatrix();

        // 进度/用时文本（叠在格子下方，随缩放）
        matrices.method_22903();
        matrices.method_22904(x0, y0, 0);
        matrices.method_22905(s, s, 1.0f);
        // Text starts 2 units below the grid (102 for side 5) and scales with the board.
        int ty = board.getSide() * STEP + 2;
        if (WinCondition.rule() == WinCondition.Rule.BINGO) {
            // Bingo 规则：提示连成一线即胜
            String[] lines = {
                    ClientTexts.t("完成任意一行", "Complete any row,"),
                    ClientTexts.t("一列或对角线", "column or diagonal"),
                    ClientTexts.t("即可胜利", "to win"),
            };
            int ly = ty;
            for (String line : lines) {
                client.field_1772.method_1720(matrices, line, 0, ly, 0xFFFFD866);
                ly += 10;
            }
            // The rule lines sit at 102, 112 and 122. Moving ty on by 20 puts the timer at 132,
            // just below them; without the rule text the timer sits 10 below the progress line.
            ty += CELL_SIZE + 2;
        } else {
            client.field_1772.method_27517(matrices, ScreenTexts.HUD_PROGRESS.text(
                    board.getCompletedCount(), WinCondition.winTarget()), 0, ty, 0xFFFFFF);
        }
        // A finished match shows its finish time, so the clock stops instead of growing.
        long elapsedMs = match.getStatus().isFinished() ? match.getFinishTime() : match.getElapsed();
        client.field_1772.method_1720(matrices, ClientUtils.formatTime(elapsedMs), 0, ty + 10, 0xFFFFFF);
        matrices.method_22909();

        // 悬停提示（屏幕内才有鼠标坐标）
        if (screen != null) {
            // The tooltip gets the same x0, y0 and s so that it can undo the board transform.
            renderBoardTooltip(matrices, screen, board, x0, y0, s, mouseX, mouseY);
        }
    }

    /** 状态颜色映射：双方完成 / 对手完成 / 我完成 / 未动 */
    private static int[] cellColors(boolean mine, boolean opp) {
        // Both-done is checked first, so it takes priority over either single state.
        if (mine && opp) return new int[]{BOTH_BORDER, BOTH_BG};
        if (opp) return new int[]{OPP_BORDER, OPP_BG};
        if (mine) return new int[]{DONE_BORDER, DONE_BG};
        return new int[]{IDLE_BORDER, IDLE_BG};
    }

    private void renderBoardTooltip(class_4587 matrices, class_437 screen,
                                    BingoBoard board, int x0, int y0, float s, int mouseX, int mouseY) {
        // 逆映射到“盘面局部缩放坐标”
        int lx = (int) ((mouseX - x0) / s);
        int ly = (int) ((mouseY - y0) / s);
        if (lx < 0 || ly < 0) return;
        int col = lx / STEP;
        int row = ly / STEP;
        // Bounds come from WinCondition.side(); a point outside the grid draws no tooltip.
        if (col < 0 || col >= WinCondition.side()
                || row < 0 || row >= WinCondition.side()) return;
        // Linear search; the first cell at that row and col supplies the tooltip and ends the
        // method.
        for (BingoCell cell : board.getCells()) {
            if (cell.getRow() == row && cell.getCol() == col) {
                List<class_5348> lines = Lists.newArrayList();
                lines.add(cell.getTitle());
                lines.add(cell.getDescription());
                lines.add(cell.isCompleted() ? ScreenTexts.HUD_CELL_DONE.text()
                        : ScreenTexts.HUD_CELL_UNDONE.text());
                screen.method_25417(matrices, lines, mouseX, mouseY);
                return;
            }
        }
    }
}
