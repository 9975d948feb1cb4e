/*
 * Shows the outcome of a finished bingo match and lets the player leave it. renderContent lays the
 * page out from top to bottom with a running y cursor. It draws a large win or lose headline and
 * the final cell score, then either a ranking list or a team panel, then ranked score changes when
 * there are any. Below that comes the board grid, sized to the remaining height, with the finish
 * time under it. Results, team totals, the winner mask and score data are read from the NetManager
 * singleton on every frame, while the board and opponent mask come from the BingoMatch passed in.
 * Leaving by button or by closing clears MatchManager and hands over to ReturningScreen; each tick
 * reopens RankedHomeScreen if MatchManager no longer reports a result.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.MatchManager;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.BingoBoard;
import com.syvevel.client.domain.BingoCell;
import com.syvevel.client.domain.BingoMatch;
import com.syvevel.client.domain.CustomTask;
import com.syvevel.client.domain.WinCondition;
import com.syvevel.client.gui.SkinManager;
import com.syvevel.client.gui.hud.TaskIconRenderer;
import com.syvevel.client.net.NetManager;
import com.syvevel.client.util.ClientUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class ResultScreen extends BaseScreen {
    private static final class_2960 BACKGROUND =
            new class_2960("syvevel", "textures/gui/home_background.png");
    // 棋盘边长（用于由行列计算格子索引与棋盘布局）
    public static int BOARD_SIDE = 5;
    /**
     * Preferred cell size in pixels. renderContent shrinks it only when the remaining space cannot
     * hold BOARD_SIDE cells, and never below 10.
     */
    private static final int CELL = 28;
    private static final int GREEN = 0x55FF55;
    private static final int RED = 0xFF5555;

    /**
     * May be null or have no board. init then skips the log line, and renderContent draws nothing.
     */
    private final BingoMatch match;

    public ResultScreen(class_437 parent, BingoMatch match) {
        super(parent, ScreenTexts.RESULT_TITLE.text());
        this.match = match;
    }

    @Override
    public void method_25420(class_4587 matrices) {
        // Resets the tint to opaque white, so the background texture is drawn in its own colours
        // and not in a colour left over from earlier drawing.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        // 全屏背景图，上面再叠一层半透明遮罩
        this.field_22787.method_1531().method_22813(BACKGROUND);
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        buffer.method_1328(7, class_290.field_1585);
        // The four vertices map texture coordinates 0..1 onto the whole screen, so the image is
        // stretched to the window whatever its aspect ratio.
        buffer.method_22912(0.0, this.field_22790, 0.0).method_22913(0.0f, 1.0f).method_1344();
        buffer.method_22912(this.field_22789, this.field_22790, 0.0).method_22913(1.0f, 1.0f).method_1344();
        buffer.method_22912(this.field_22789, 0.0, 0.0).method_22913(1.0f, 0.0f).method_1344();
        buffer.method_22912(0.0, 0.0, 0.0).method_22913(0.0f, 0.0f).method_1344();
        tessellator.method_1350();
        // Must follow the tessellator draw so that the translucent mask lies on top of the image.
        this.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0x5A2A1808);
    }


    @Override
    protected void method_25426() {
        // Logging only; the null checks let the screen open without a board.
        if (match != null && match.getBoard() != null) {
            SyveVelClient.LOGGER.info("[结算] victory={} mine={} oppMask=0x{}",
                    match.isVictory(), match.getBoard().getCompletedCount(),
                    Long.toHexString(match.getOpponentMask()));
        }
        // 返回：清对局数据后切到过渡界面
        NetManager net = NetManager.get();
        // Decided once when the widgets are built, so the button label and its target stay fixed
        // until init runs again, even if the room code changes in the meantime.
        boolean toRoom = inCustomRoom();
        // 208 and 26 leave the 200x20 button an 8 px margin on the right and a 6 px margin at the
        // bottom.
        this.method_25411(new class_4185(this.field_22789 - 208, this.field_22790 - 26, 200, 20,
                new class_2585(toRoom ? ClientTexts.backToRoom(field_22787) : ClientTexts.backToLobby(field_22787)), button -> {
            // Clearing and switching happen in the same click, so the tick check that reopens
            // RankedHomeScreen when no result is left cannot run on this screen in between.
            MatchManager.clear();
            // 非房主回房间时先取消准备
            if (toRoom && !net.isRoomOwner()) net.roomReady(false);
            this.openScreen(new ReturningScreen(toRoom));
        }));
    }

    @Override
    protected void drawTitle(class_4587 matrices) {
        // 不在最上面画标题：内容起点按实际高度动态排布。
    }

    /** 队伍名（就地本地化）。 */
    private static String teamName(int team) {
        // Any value other than 0 gets the second name, including -1.
        return team == 0 ? ClientTexts.t("小队A", "Team Alpha") : ClientTexts.t("小队B", "Team Beta");
    }

    /** 名次排序：未放弃者在前，按完成格数降序、用时升序；放弃者在后，离开晚者靠前。 */
    private static List<NetManager.PlayerResult> rankedResults() {
        // Sorts a new list, so the order of the list NetManager returns is left as it was.
        List<NetManager.PlayerResult> list = new ArrayList<>(NetManager.get().results());
        list.sort((a, b) -> {
            if (a.forfeited != b.forfeited) return a.forfeited ? 1 : -1;
            // A larger forfeitedAt sorts first among players who forfeited.
            if (a.forfeited) return Long.compare(b.forfeitedAt, a.forfeitedAt); // 放弃者：离开晚者靠前
            if (a.cells != b.cells) return Integer.compare(b.cells, a.cells);   // 格数多者靠前
            // A negative time sorts as if it were the largest possible. At equal cell counts,
            // times 40000 and -1 become 40000 and Long.MAX_VALUE, so the player with the known
            // time ranks higher.
            long ta = a.timeMs < 0 ? Long.MAX_VALUE : a.timeMs;
            long tb = b.timeMs < 0 ? Long.MAX_VALUE : b.timeMs;
            return Long.compare(ta, tb);                                        // 同格数时用时少者靠前
        });
        return list;
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Draws nothing without a board, though the tick handler may still redirect.
        if (match == null || match.getBoard() == null) return;
        BingoBoard board = match.getBoard();
        int cx = field_22789 / 2;
        // Each section below adds its own height to y, so later sections stack under earlier ones.
        int y = 6;

        boolean won = match.isVictory();
        drawScaledCentered(matrices, won ? ClientTexts.win(field_22787) : ClientTexts.lose(field_22787),
                cx, y, 3.0f, won ? GREEN : RED);
        // 35 px clears the headline, which is drawn at three times normal size.
        y += 35;

        // 最终得分（已完成格数/目标）
        int done = board.getCompletedCount();
        this.method_27534(matrices, this.field_22793,
                new class_2585(ClientTexts.finalScore(field_22787, done, WinCondition.cellCount())),
                cx, y, 0xFFFFFF);
        y += 23;

        // 排行（≥3 人且非团队对局时显示）
        List<NetManager.PlayerResult> ranking = rankedResults();
        int[] tcForRank = NetManager.get().lastTeamCells();
        // A team match needs at least two team totals and a non-negative first total. A negative
        // first entry means no team data. The team panel repeats this test, so keep both in step.
        boolean teamMatch = tcForRank != null && tcForRank.length >= 2 && tcForRank[0] >= 0;
        // The list has a fixed left column starting at y 56 and does not move the running y, so it
        // sits beside the centred score and board instead of pushing them down.
        if (ranking.size() >= 3 && !teamMatch) {
            int target = WinCondition.cellCount();
            int lx = 12, ly = 56, rowH = 11;
            // Counts the rows that fit between y 56 and 14 px above the bottom edge. At a height
            // of 240, (240 - 70) / 11 = 15 rows, and at least one row fits even on very short
            // screens.
            int maxRows = Math.max(1, (this.field_22790 - 70) / rowH);
            int shown = 0;
            for (NetManager.PlayerResult pr : ranking) {
                // Once maxRows rows are drawn, the next slot shows the total player count and the
                // rest are dropped, so the list has at most maxRows + 1 lines.
                if (shown >= maxRows) {
                    this.field_22793.method_1720(matrices,
                            ClientTexts.t("… 共 " + ranking.size() + " 人", "… " + ranking.size() + " players"),
                            lx, ly, 0xFF888888);
                    break;
                }
                String label = pr.forfeited
                        ? pr.nick + ClientTexts.t(":放弃比赛", ": Forfeited")
                        : pr.nick + ":" + Math.max(pr.cells, 0) + "/" + target;
                // Forfeit grey takes precedence over the green used for the own row.
                int color = pr.forfeited ? 0xFF999999 : (pr.me ? GREEN : 0xFFDDDDDD);
                this.field_22793.method_1720(matrices, label, lx, ly, color);
                ly += rowH;
                shown++;
            }
        }

        // 团队对局结算面板：小队A vs 小队B + 队内成员
        NetManager netTeam = NetManager.get();
        int[] teamCells = netTeam.lastTeamCells();
        List<NetManager.PlayerResult> teamRes = netTeam.results();
        if (teamCells != null && teamCells.length >= 2 && teamCells[0] >= 0) {
            int coopFlag = netTeam.lastMatchCoop(); // -1 未知
            // When the mode is unknown (-1), a zero total on either side counts as co-op. Totals 7
            // and 0 give co-op; totals 4 and 3 give a versus panel.
            boolean coop = coopFlag >= 0 ? coopFlag == 1 : (teamCells[0] == 0 || teamCells[1] == 0);
            int myTeam = -1;
            // The last result flagged as me sets the team; if no result has the flag, the team
            // stays -1.
            for (NetManager.PlayerResult pr : teamRes) if (pr.me) myTeam = pr.team;
            if (coop) {
                // Without a known own team, the heading shows team 0 if that team scored,
                // otherwise team 1.
                int t = myTeam >= 0 ? myTeam : (teamCells[0] > 0 ? 0 : 1);
                this.method_27534(matrices, this.field_22793,
                        new class_2585(teamName(t) + "  " + teamCells[t] + " / " + WinCondition.cellCount()),
                        cx, y, GREEN);
            } else {
                // The colour follows team A's result whatever the viewer's team: green if A leads,
                // red if A trails, white on a tie.
                boolean aWin = teamCells[0] > teamCells[1];
                this.method_27534(matrices, this.field_22793, new class_2585(teamName(0) + " " + teamCells[0] + " - "
                        + teamCells[1] + " " + teamName(1)), cx, y,
                        aWin ? GREEN : (teamCells[0] < teamCells[1] ? RED : 0xFFFFFF));
            }
            y += 19;
            int colW = 150, rowH = 18;
            int maxY = y;
            // Rows per column run from the current y down to 22 px above the bottom, 18 px each,
            // with at least one row.
            int maxRows = Math.max(1, (this.field_22790 - y - 22) / rowH);
            for (int t = 0; t < 2; t++) {
                if (coop && t != (myTeam >= 0 ? myTeam : 1)) continue; // 合作只显示己方
                // Team 0 is placed 12 px from the left edge and team 1 ends 12 px from the right
                // edge; the single co-op column uses the left position.
                int colX = coop ? 12 : (t == 0 ? 12 : this.field_22789 - 12 - colW);
                int ty = y;
                this.field_22793.method_1720(matrices, teamName(t), colX, ty, t == 0 ? 0xFF55AAFF : 0xFFFFA544);
                ty += 12;
                int total = 0;
                // Counted first so that the overflow line can give the team's full size.
                for (NetManager.PlayerResult pr : teamRes) if (pr.team == t) total++;
                int shown = 0;
                for (NetManager.PlayerResult pr : teamRes) {
                    if (pr.team != t) continue;
                    if (shown >= maxRows) {
                        this.field_22793.method_1720(matrices,
                                ClientTexts.t("… 共 " + total + " 人", "… " + total + " players"),
                                colX, ty, 0xFF888888);
                        ty += rowH;
                        break;
                    }
                    // A 12 px face, then the name 16 px to the right of it and 2 px lower so it
                    // lines up with the face.
                    SkinManager.drawFace(matrices, SkinManager.skin(CustomRoomScreen.uuidOf(pr.uuid)), colX, ty, 12);
                    String label = pr.nick + (pr.forfeited ? ClientTexts.t("（放弃）", " (forfeited)") : "");
                    this.field_22793.method_1720(matrices, label, colX + 16, ty + 2,
                            pr.me ? GREEN : (pr.forfeited ? 0xFF999999 : 0xFFDDDDDD));
                    ty += rowH;
                    shown++;
                }
                // The taller of the two columns decides where the next sections start.
                maxY = Math.max(maxY, ty);
            }
            y = maxY + 6;
        }

        // 排位分数变化：自己与对手
        NetManager net = NetManager.get();
        if (net.lastMatchRanked()) {
            int myDelta = net.lastMyDelta();
            int newScore = net.lastMyScore();
            // A negative new score means none was reported, so only the change is shown. A change
            // of 12 with score 1012 gives "+12  →  1012"; a change of -5 with score -1 gives "-5".
            String mineText = (myDelta >= 0 ? "+" : "") + myDelta
                    + (newScore >= 0 ? "  →  " + newScore : "");
            this.method_27534(matrices, this.field_22793,
                    new class_2585(ClientTexts.t("你的分：","Your score: ") + mineText), cx, y,
                    myDelta >= 0 ? GREEN : RED);
            y += 15;
            // The opponent's change is derived as the score after the match minus the score
            // recorded at matchmaking: 980 - 1000 gives -20, drawn in red.
            int oppDelta = net.lastOppScore() - net.matchedOppScore();
            int oppScore = net.lastOppScore();
            String oppName = (net.lastOppName() != null && !net.lastOppName().isEmpty())
                    ? net.lastOppName() : ClientTexts.t("对手","Opponent");
            this.method_27534(matrices, this.field_22793,
                    new class_2585(oppName + "："
                            + (oppDelta >= 0 ? "+" : "") + oppDelta
                            + (oppScore > 0 ? "  →  " + oppScore : "")), cx, y,
                    oppDelta >= 0 ? GREEN : RED);
            y += 23;
        }

        // 计算棋盘单元格尺寸：优先用设定的 CELL；空间不足时按可用空间缩小
        int cell = CELL;
        // Keeps 46 px below the board for the time line and the bottom button. With height 240 and
        // y at 120, availH is 74, fit is 74 / 5 = 14, and cells shrink from 28 to 14.
        int availH = this.field_22790 - y - 46;
        int availW = field_22789 - 40;
        int fit = Math.min(availH / BOARD_SIDE, availW / BOARD_SIDE);
        // 10 px is the smallest cell size, however little space remains.
        if (fit < CELL) cell = Math.max(10, fit);

        int boardW = BOARD_SIDE * cell;
        int left = cx - boardW / 2;
        int top = y;
        // Each cell is placed by its own row and column, so the order of getCells does not affect
        // the layout.
        for (BingoCell cellData : board.getCells()) {
            int x = left + cellData.getCol() * cell;
            int yy = top + cellData.getRow() * cell;
            int index = cellData.getRow() * BOARD_SIDE + cellData.getCol();
            boolean mine = cellData.isCompleted();
            boolean opp = match.isOpponentDone(index);

            // Picks one of four fills by who completed the cell: both players, only me, only the
            // opponent, or neither.
            int fill = mine && opp ? 0xCCAAAA22 : mine ? 0xCC22AA22 : opp ? 0xCCAA2222 : 0xCC000000;
            // 多人（≥3）非团队对局：按 winnerMask 着色
            if (!teamMatch && ranking.size() >= 3) {
                long wm = NetManager.get().lastWinnerMask();
                fill = ((wm >>> index) & 1L) != 0L ? 0xCCAA2222 : 0xCC000000;
            }
            // The cell is drawn one pixel short on the right and bottom, so neighbouring cells are
            // separated by a gap.
            this.method_25294(matrices, x, yy, x + cell - 1, yy + cell - 1, fill);
            // 图标（task 优先，回退 vanilla）
            drawIcon(matrices, cellData, x, yy, cell);
        }

        // Placed 12 px under the board; boardW also serves as the height because the grid is
        // square.
        this.method_27534(matrices, this.field_22793,
                ScreenTexts.TIME.text(ClientUtils.formatTime(match.getFinishTime())),
                cx, top + boardW + 12, 0xFFFFFF);
    }

    /* 绘制格子图标：task 优先，回退 vanilla。 */
    private void drawIcon(class_4587 matrices, BingoCell cell, int x, int y, int cellPx) {
        // Leaves 4 px around the icon, with an 8 px minimum: a 14 px cell gets an 8 px icon, a 28
        // px cell a 20 px one.
        int iconSize = Math.max(8, cellPx - 8);
        CustomTask task = cell.getCustomTask();
        if (task != null) {
            // The current time in 50 ms steps is passed only for task icons, so these can change
            // from frame to frame; vanilla icons get no time value.
            TaskIconRenderer.render(field_22787, task,
                    x + cellPx / 2, y + cellPx / 2, iconSize, System.currentTimeMillis() / 50L);
        } else {
            TaskIconRenderer.renderVanilla(field_22787, cell.getIcon(),
                    x + cellPx / 2, y + cellPx / 2, iconSize);
        }
    }

    /** 按 scale 放大绘制、水平居中的文字 */
    private void drawScaledCentered(class_4587 matrices, String text, int cx, int yStart, float scale, int color) {
        // Width is measured at normal scale. An x of -w / 2 in the scaled space centres the scaled
        // text on cx, because the translate to cx happens before the scale.
        int w = this.field_22793.method_1727(text);
        // The push and the matching pop keep this translate and scale from affecting anything
        // drawn afterwards.
        matrices.method_22903();
        matrices.method_22904(cx, yStart, 0.0);
        matrices.method_22905(scale, scale, 1.0f);
        this.field_22793.method_1720(matrices, text, -w / 2.0f, 0.0f, color);
        matrices.method_22909();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // 没有可展示的对局结果时返回排位首页
        if (this.field_22787 != null && !MatchManager.hasResult()) {
            // Runs on every tick, so a result cleared anywhere else sends the player to
            // RankedHomeScreen with no parent.
            this.field_22787.method_1507(new RankedHomeScreen(null));
        }
    }

    @Override
    public void method_25419() {
        // ESC / 关闭 = 与点返回按钮相同：清数据并切到过渡界面
        MatchManager.clear();
        // Unlike the button, this decides room or lobby at the moment of closing.
        this.openScreen(new ReturningScreen(inCustomRoom()));
    }

    /** 非排位且有房间号时回房间，否则回大厅。 */
    private boolean inCustomRoom() {
        NetManager net = NetManager.get();
        // A ranked match always returns to the lobby, even when a room code is set.
        if (net.lastMatchRanked()) return false;
        String code = net.roomCode();
        return code != null && !code.isEmpty();
    }
}
