/*
 * Renders a read-only detail view of one recorded match from a PlayerStats.MatchRecord snapshot.
 * The constructor settles the board side length and decodes each cell id into either a custom task
 * or a registry item icon. Those go into two parallel arrays indexed row * side + col. Each frame,
 * renderContent draws the header, room properties, board, time and seed panel, then sets the
 * tooltip for the hovered cell. cellSize is shared by drawing and hit-testing, so both use the
 * same layout.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.BoardDifficulty;
import com.syvevel.client.domain.CustomTask;
import com.syvevel.client.domain.Rank;
import com.syvevel.client.domain.WinCondition;
import com.syvevel.client.gui.SkinManager;
import com.syvevel.client.gui.hud.TaskIconRenderer;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.seed.FusionSeed;
import com.syvevel.client.util.ClientUtils;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1074;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 历史战绩详情页：还原当时的棋盘与双方信息，仅用于查看。
 * <p>
 * 头部为双栏信息、中央比分与两侧像素脸；左上标注自定义房间属性（卡板边长 / 难度 / 分配 / 规则），
 * 左下显示种子。战绩条目是「录制当时的快照」，页面只读快照里的文本与各项值。
 */
public class MatchDetailScreen extends BaseScreen {

    /** 沿用主页背景 blur，保持全局背景一致。 */
    private static final class_2960 BACKGROUND_BLUR = new class_2960("syvevel", "textures/gui/home_background_blur.png");
    /**
     * Pixel size of the background texture, passed to drawCoverBackground so it can scale the
     * image to cover the screen.
     */
    private static final float BG_W = 1920f, BG_H = 1080f;

    /**
     * Upper bound for a board cell in pixels; cellSize never returns more than this.
     */
    private static final int CELL = 28;
    /** 卡板最小格子像素。 */
    private static final int CELL_MIN = 12;
    /**
     * Y of the board's top edge; cellSize and cellAt both subtract it, so changing it moves
     * drawing and hit-testing together.
     */
    private static final int BOARD_TOP = 84;
    private static final int FACE_SIZE = 18;
    private static final float SCORE_SCALE = 1.6f;
    private static final float NAME_SCALE = 0.95f;
    /** 段位副行与分数副行的字号。 */
    private static final float RANK_SCALE = 0.8f;
    private static final float SCORE_TEXT_SCALE = 0.8f;
    /**
     * Side of the square rank icon; width budgets add a further 3px gap between icon and rank
     * text.
     */
    private static final int RANK_ICON = 9;

    private static final int BACK_W = 78;
    private static final int BACK_H = 16;
    private static final int MARGIN = 26;

    /**
     * ARGB colours for the winning and losing sides.
     */
    private static final int GREEN = 0xFF55FF55;
    private static final int RED = 0xFFFF5555;

    /**
     * Snapshot being shown; when null, renderContent draws nothing and the cell arrays stay empty.
     */
    private final PlayerStats.MatchRecord record;
    /**
     * Board side length, kept in 3..7 with 5 as the fallback.
     */
    private final int side;
    /** 该条战绩是否带录制时的自定义属性（旧版战绩为 false：不显示属性、棋盘边长按格子数推断）。 */
    private final boolean hasRules;
    /** 头像对应的名字 / uuid：由 {@link #setOwner} 注入；未设时用本地玩家。 */
    private String ownerName;
    private UUID ownerUuid;

    /**
     * Parallel per-cell arrays of length side * side; drawCellIcon draws the task when both are
     * set.
     */
    private final CustomTask[] tasks;
    private final class_1799[] icons;

    /**
     * Only affects frames drawn after the call; a null name falls back to the local player's name
     * and, when myScore is missing, to the local score, and a null uuid falls back to
     * ProfileScreen.selfUuid.
     */
    public void setOwner(String name, UUID uuid) {
        ownerName = name;
        ownerUuid = uuid;
    }

    public MatchDetailScreen(class_437 parent, PlayerStats.MatchRecord record) {
        super(parent, ScreenTexts.MATCH_DETAIL_TITLE.text());
        this.record = record;
        // 新战绩才带属性（boardSide 3..7）；旧版战绩按格子数推断边长，其余属性显示「未记录」。
        int s = record == null ? 0 : record.boardSide;
        this.hasRules = s >= 3 && s <= 7;
        if (!hasRules && record != null && record.cellIds != null) {
            int total = record.cellIds.length;
            // Example: 25 cell ids give root 5, accepted because 5 * 5 == 25; 24 ids also round to
            // 5, but 25 != 24, so s stays invalid and falls back to 5.
            int root = (int) Math.round(Math.sqrt(total));
            if (root * root == total && root >= 3 && root <= 7) s = root;
        }
        // Any value outside 3..7, including the 0 used for a null record, becomes 5.
        this.side = s >= 3 && s <= 7 ? s : 5;
        int n = side * side;
        this.tasks = new CustomTask[n];
        this.icons = new class_1799[n];
        parseCells();
    }

    /**
     * 卡板格子像素：按可用宽高均分，限制在 {@link #CELL_MIN}..{@link #CELL} 之间。
     */
    private int cellSize() {
        // Reserves 36px below the board for the time line and 52px of horizontal padding. Example:
        // height 300, width 400, side 5 gives byH = 180 / 5 = 36 and byW = 348 / 5 = 69, so the
        // minimum 36 is clamped to CELL = 28.
        int availH = field_22790 - BOARD_TOP - 36;
        int availW = field_22789 - 52;
        int byH = Math.max(CELL_MIN, availH / side);
        int byW = Math.max(CELL_MIN, availW / side);
        return Math.max(CELL_MIN, Math.min(CELL, Math.min(byH, byW)));
    }

    /**
     * Ids carry a two-character prefix: "t:" looks up a custom task by the rest of the id, "i:"
     * builds an identifier for the item registry. Only min(array length, id count) entries are
     * read, so extra ids are ignored and missing ones leave cells blank.
     */
    private void parseCells() {
        if (record == null || record.cellIds == null) return;
        int n = Math.min(tasks.length, record.cellIds.length);
        for (int i = 0; i < n; i++) {
            String id = record.cellIds[i];
            if (id == null || id.isEmpty()) continue;
            // Any throwable from a malformed identifier or lookup leaves only that cell empty, and
            // the loop carries on.
            try {
                if (id.startsWith("t:")) {
                    tasks[i] = CustomTask.get(id.substring(2));
                } else if (id.startsWith("i:")) {
                    class_2960 itemId = new class_2960(id.substring(2));
                    // Checks registry membership first so an icon is created only for ids the
                    // registry contains.
                    if (class_2378.field_11142.method_10250(itemId)) {
                        icons[i] = new class_1799(class_2378.field_11142.method_10223(itemId));
                    }
                }
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public void method_25420(class_4587 matrices) {
        drawCoverBackground(BACKGROUND_BLUR, BG_W, BG_H);
        // Translucent tint over the whole screen, drawn on top of the blurred cover image.
        method_25294(matrices, 0, 0, field_22789, field_22790, 0x5A201008);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Back button anchored to the bottom-right corner by MARGIN; it reopens the parent screen.
        method_25411(new SyveVelButton(field_22789 - MARGIN - BACK_W, field_22790 - MARGIN - BACK_H,
                BACK_W, BACK_H, ScreenTexts.BACK.text(), b -> openScreen(getParent())));
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (record == null) return;
        int centerX = field_22789 / 2;
        drawHeader(matrices, centerX);
        drawRoomProps(matrices);

        int cell = cellSize();
        int boardW = side * cell;
        int left = centerX - boardW / 2;
        for (int r = 0; r < side; r++) {
            for (int c = 0; c < side; c++) {
                // Row-major index that doubles as the bit position in the 64-bit masks; with side
                // at most 7 the largest index is 48.
                int index = r * side + c;
                boolean mine = (record.myMask & (1L << index)) != 0;
                boolean opp = (record.oppMask & (1L << index)) != 0;
                // Cells owned by both sides are yellow, only ours green, only the opponent's red,
                // neither black, all at alpha 0xCC.
                int fill = mine && opp ? 0xCCAAAA22 : mine ? 0xCC22AA22 : opp ? 0xCCAA2222 : 0xCC000000;
                int x = left + c * cell;
                int y = BOARD_TOP + r * cell;
                // Subtracting 1 from each edge leaves a 1px gap between neighbouring cells.
                method_25294(matrices, x, y, x + cell - 1, y + cell - 1, fill);
                drawCellIcon(matrices, index, x, y, cell);
            }
        }

        // Placed 12px below the board's bottom edge; boardW doubles as board height because the
        // board is square.
        drawCentered(matrices, ModI18n.translate(ScreenTexts.TIME.getTextKey(), ClientUtils.formatTime(record.timeMs)), 
                centerX, BOARD_TOP + boardW + 12, 0xFFFFFF, 1.0f);

        drawSeeds(matrices);
        // Runs last and only sets the tooltip; it relies on cellSize matching the board just
        // drawn.
        updateCellTooltip(mouseX, mouseY);
    }

    /** 头部对称布局：左信息块、我方脸、比分、对手脸、右信息块，整体以 centerX 居中。
     *  {@code record.ranked} 为 false（自定义房间）时两侧段位与分数行都隐藏。 */
    private void drawHeader(class_4587 matrices, int centerX) {
        String myName = ownerName != null && !ownerName.isEmpty() ? ownerName : playerName();
        String oppName = record.oppName != null && !record.oppName.isEmpty()
                ? record.oppName : ModI18n.translate(ScreenTexts.MATCH_DETAIL_UNKNOWN_OPPONENT.getTextKey());
        // 我方分数：myScore 优先；缺失（<0）时，未注入 owner 则用本地玩家当前分数，否则为 0。
        int myRankScore = record.myScore >= 0 ? record.myScore : (ownerName == null ? PlayerStats.get().score : 0);
        int oppRankScore = record.oppScore;
        boolean showRank = record.ranked;
        String myRank = showRank ? shortRank(myRankScore) : "";
        // 对手分数 <= 0 时不显示段位文字。
        String oppRank = showRank && oppRankScore > 0 ? shortRank(oppRankScore) : "";
        // 信息块宽度取名字、段位行（含图标）与分数行三者最大值。
        int myRankW = showRank ? RANK_ICON + 3 + textW(myRank, SCORE_TEXT_SCALE) : 0;
        int oppRankW = showRank ? RANK_ICON + 3 + textW(oppRank, SCORE_TEXT_SCALE) : 0;
        int myDelta = record.myDelta;
        // The record stores a single delta, so the opponent's change is taken as its negation.
        int oppDelta = -myDelta;
        int myInfoW = Math.max(textW(myName, NAME_SCALE), Math.max(myRankW, scoreLineW(myRankScore, myDelta)));
        int oppInfoW = Math.max(textW(oppName, NAME_SCALE), Math.max(oppRankW, scoreLineW(oppRankScore, oppDelta)));
        String mine = String.valueOf(record.cellsDone);
        String theirs = String.valueOf(record.oppCellsDone);
        int mineW = textW(mine, SCORE_SCALE), dashW = textW("-", SCORE_SCALE), theirsW = textW(theirs, SCORE_SCALE);
        int gapInfoFace = 6, gapFaceScore = 10, gapNum = 7;
        // Sum of every element and gap in the row, so starting at centerX - total / 2 centres the
        // whole header.
        int total = myInfoW + gapInfoFace + FACE_SIZE + gapFaceScore + mineW + gapNum + dashW + gapNum + theirsW
                + gapFaceScore + FACE_SIZE + gapInfoFace + oppInfoW;

        int x = centerX - total / 2;
        // 信息块文字按行数在 rowCenterY 附近垂直居中。
        int rowCenterY = 46;
        int faceY = rowCenterY - 9; // 18px 脸居中
        int lineH = 12;
        int lines = showRank ? 3 : 1;
        // With rank lines (3 lines) textTop = 46 - 18 + 1 = 29; without them (1 line) it is 46 - 6
        // + 1 = 41.
        int textTop = rowCenterY - (lineH * lines) / 2 + 1;
        // Colours follow the result: the winner's name, info block and score digit are green, the
        // loser's red.
        drawInfoBlock(matrices, x, textTop, myInfoW, true, showRank, myName, myRank, myRankScore, myDelta, record.won ? GREEN : RED);
        x += myInfoW + gapInfoFace;
        SkinManager.drawFace(matrices, SkinManager.skin(ownerUuid != null ? ownerUuid : ProfileScreen.selfUuid()), x, faceY, FACE_SIZE);
        x += FACE_SIZE + gapFaceScore;
        int scoreTextY = faceY + 3;  // 用 1.6× 字号：faceY + 3 让放大字号视觉重心落在脸中线
        drawScaledAt(matrices, mine, x, scoreTextY, record.won ? GREEN : RED, SCORE_SCALE);
        x += mineW + gapNum;
        drawScaledAt(matrices, "-", x, scoreTextY, 0xFF9A9A9A, SCORE_SCALE);
        x += dashW + gapNum;
        drawScaledAt(matrices, theirs, x, scoreTextY, record.won ? RED : GREEN, SCORE_SCALE);
        x += theirsW + gapFaceScore;
        SkinManager.drawFace(matrices, SkinManager.skin(opponentUuid()), x, faceY, FACE_SIZE);
        x += FACE_SIZE + gapInfoFace;
        drawInfoBlock(matrices, x, textTop, oppInfoW, false, showRank, oppName, oppRank, oppRankScore, oppDelta, record.won ? RED : GREEN);
    }

    /**
     * 一侧信息块：名字、段位（图标 + 缩写）、分数（Δ）各占一行，左块右对齐、右块左对齐。
     * 段位行仅在 showRank 时画，分数行仅在 {@link #scoreShown} 为真时画。
     */
    private void drawInfoBlock(class_4587 matrices, int x, int y, int width, boolean rightAlign, boolean showRank,
                               String name, String rank, int rankScore, int delta, int color) {
        // Lines sit at y (name), y + 12 (rank, icon 2px lower than the text) and y + 24 (score).
        int lineH = 12;
        drawAt(matrices, name, x, y, width, rightAlign, color, NAME_SCALE);
        if (showRank) {
            int rankW = RANK_ICON + 3 + textW(rank, RANK_SCALE);
            int rankX = rightAlign ? x + width - rankW : x;
            drawRankIcon(matrices, rankScore, rankX, y + lineH + 2);
            // Rank text is grey when the score is 0 or below, matching the empty opponent rank
            // chosen in drawHeader.
            drawScaledAt(matrices, rank, rankX + RANK_ICON + 3, y + lineH + 1,
                    rankScore > 0 ? Rank.colorOf(rankScore) : 0xFF9A9A9A, RANK_SCALE);
        }
        // Custom-room records and negative scores get no score line; scoreLineW applies the same
        // test, so the width budget matches.
        if (!scoreShown(rankScore)) return;
        // 分数行（段位下一行）：「分数（±Δ）」按各自颜色顺序绘制。
        String num = String.valueOf(rankScore);
        // Example: delta 15 gives "（+15）", -8 gives "（-8）", and 0 gives "（0）", which is drawn
        // green because the colour test is delta >= 0.
        String deltaText = "（" + (delta > 0 ? "+" : "") + delta + "）";
        int numW = textW(num, SCORE_TEXT_SCALE);
        int totalW = numW + textW(deltaText, SCORE_TEXT_SCALE);
        int lineX = rightAlign ? x + width - totalW : x;
        int lineY = y + lineH * 2;  // 段位下一行
        drawScaledAt(matrices, num, lineX, lineY, Rank.colorOf(rankScore), SCORE_TEXT_SCALE);
        drawScaledAt(matrices, deltaText, lineX + numW, lineY, delta >= 0 ? GREEN : RED, SCORE_TEXT_SCALE);
    }

    /** 在块内左对齐或右对齐绘制一段文字。 */
    private void drawAt(class_4587 matrices, String text, int x, int y, int width, boolean rightAlign, int color,
                        float scale) {
        if (text == null || text.isEmpty()) return;
        int w = textW(text, scale);
        drawScaledAt(matrices, text, rightAlign ? x + width - w : x, y, color, scale);
    }

    /** 排位战绩且分数非负时才显示分数行。 */
    private boolean scoreShown(int score) {
        return record.ranked && score >= 0;
    }

    /** 分数副行「分数（±Δ）」的总宽，用于信息块宽度预算。 */
    private int scoreLineW(int score, int delta) {
        if (!scoreShown(score)) return 0;
        // Must build the same text as drawInfoBlock, otherwise the block width budget and the
        // drawn line would differ.
        return textW(String.valueOf(score), SCORE_TEXT_SCALE) + textW("（" + (delta > 0 ? "+" : "") + delta + "）", SCORE_TEXT_SCALE);
    }

    /** 缩短段位名（见 {@link Rank#shortFormat}），宽度预算与绘制共用。 */
    private static String shortRank(int score) {
        return Rank.shortFormat(score);
    }

    private int textW(String s, float scale) {
        // Scaled width truncated to int; null counts as zero width.
        return s == null ? 0 : (int) (field_22793.method_1727(s) * scale);
    }

    /** 小段位图标（{@link #RANK_ICON} 见方，取自 {@code textures/gui/rank/<英文段位名>.png}）；贴图缺失则不画。 */
    private void drawRankIcon(class_4587 matrices, int score, int x, int y) {
        // Lower-casing with Locale.ROOT keeps the texture path independent of the default locale.
        class_2960 tex = new class_2960("syvevel", "textures/gui/rank/" + Rank.of(score).englishName().toLowerCase(Locale.ROOT) + ".png");
        // Skips drawing when the resource manager does not report the texture as present.
        if (!field_22787.method_1478().method_18234(tex)) return;
        // Resets the colour tint and enables blending for the icon, then disables blending again
        // after the draw.
        com.mojang.blaze3d.systems.RenderSystem.color4f(1f, 1f, 1f, 1f);
        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
        field_22787.method_1531().method_22813(tex);
        method_25290(matrices, x, y, 0f, 0f, RANK_ICON, RANK_ICON, RANK_ICON, RANK_ICON);
        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
    }

    private void drawCellIcon(class_4587 matrices, int index, int x, int y, int cell) {
        int cx = x + cell / 2, cy = y + cell / 2;
        CustomTask task = tasks[index];
        if (task != null) {
            // Custom tasks get milliseconds / 50 as a time value, about 20 steps per second; both
            // renderers get the cell size minus 6px.
            TaskIconRenderer.render(field_22787, task, cx, cy, cell - 6, System.currentTimeMillis() / 50L);
        } else if (icons[index] != null) {
            TaskIconRenderer.renderVanilla(field_22787, icons[index], cx, cy, cell - 6);
        }
    }

    private void updateCellTooltip(int mouseX, int mouseY) {
        int index = cellAt(mouseX, mouseY);
        // Ignores hover outside the board and indices beyond the stored texts array.
        if (index < 0 || record.cellTexts == null || index >= record.cellTexts.length) return;
        String raw = record.cellTexts[index];
        if (raw == null || raw.isEmpty()) return;
        // 首选「|」分隔；旧格式用「在」分隔，命中时记一行日志。
        int bar = raw.indexOf('|');
        if (bar < 0) {
            bar = raw.indexOf('在');
            if (bar > 0) com.syvevel.client.SyveVelClient.LOGGER.info(
                    "[本地化] 命中旧格式战绩文本（用「在」分隔），已按新格式解析：{}", raw);
        }
        String title = bar < 0 ? raw : raw.substring(0, bar);
        String desc = bar < 0 ? "" : raw.substring(bar + 1);
        if (title.isEmpty() && desc.isEmpty()) return;
        // The §7 code greys the description on the second line.
        setTooltip(new class_2585(desc.isEmpty() ? title : title + "\n§7" + desc));
    }

    /**
     * Inverse of the board layout in renderContent.
     */
    private int cellAt(int mouseX, int mouseY) {
        int cell = cellSize();
        int boardW = side * cell;
        int left = field_22789 / 2 - boardW / 2;
        // Checked before dividing because integer division truncates toward zero: mouseX = left -
        // 5 with cell 28 would otherwise map to column 0.
        if (mouseX < left || mouseY < BOARD_TOP) return -1;
        int col = (mouseX - left) / cell;
        int row = (mouseY - BOARD_TOP) / cell;
        if (col < 0 || col >= side || row < 0 || row >= side) return -1;
        return row * side + col;
    }

    /**
     * 房间属性：仅在该条战绩来自自定义房间（{@code !record.ranked}）时展示，画在左上角。
     * 旧版战绩不带属性时，边长按格子数推断，其余属性显示「未记录」。
     */
    private void drawRoomProps(class_4587 matrices) {
        // Room properties only apply to custom-room records.
        if (record.ranked) return;
        int x = MARGIN, rowH = 11;
        float scale = 0.72f;
        int y = 8;
        drawScaledAt(matrices, ClientTexts.t("自定义房间", "Custom room"), x, y, 0xFFE8C46A, scale);
        y += rowH;
        if (!hasRules) {
            drawScaledAt(matrices, ClientTexts.t("卡板 ", "Board ") + side + "x" + side + ClientTexts.t("（按格子数推断）", " (inferred from cells)"), x, y, 0xFFD0D0D0, scale);
            drawScaledAt(matrices, ClientTexts.t("难度 / 分配 / 获胜规则：未记录", "Difficulty / assignment / win rule: not recorded"), x, y + rowH, 0xFF9A9A9A, scale);
            return;
        }
        // Stored ids map to labels through byId.
        drawScaledAt(matrices, ClientTexts.t("卡板 ", "Board ") + side + "x" + side + "   ·   " + ClientTexts.t("难度 ", "Difficulty ") + BoardDifficulty.byId(record.boardDiff).label(), x, y, 0xFFD0D0D0, scale);
        // boardAssign 0 means random assignment; any other value shows draft mode.
        drawScaledAt(matrices, ClientTexts.t("分配 ", "Assign ") + (record.boardAssign == 0 ? ClientTexts.t("随机模式", "Random") : ClientTexts.t("选择模式", "Draft")) + "   ·   " + ClientTexts.t("规则 ", "Rule ") + WinCondition.Rule.byId(record.winRule).label(), x, y + rowH, 0xFFD0D0D0, scale);
    }

    /** 左下种子面板：标题 + 主世界 / 下界 / 末地种子；无种子时显示提示。 */
    private void drawSeeds(class_4587 matrices) {
        int x = 10, rowH = 12;
        float scale = 0.72f;
        // Always reserves four rows (header plus three seeds) above an 8px bottom margin, even
        // when fewer lines are drawn, so the header stays in the same place.
        int y = field_22790 - 8 - rowH * 4; // 标题 + 3 行，底锚屏幕左下
        drawScaledAt(matrices, ModI18n.translate(ScreenTexts.SEED_HEADER.getTextKey()), x, y, 0xFFB0B0B0, scale); y += rowH;
        // When parse returns null, only the no-seed hint is shown under the header.
        FusionSeed parsed = FusionSeed.parse(record.seedLine);
        if (parsed == null) {
            drawScaledAt(matrices, ModI18n.translate(ScreenTexts.MATCH_DETAIL_NO_SEED.getTextKey()), x, y, 0xFF9A9A9A, scale);
            return;
        }
        drawScaledAt(matrices, seedLine(ScreenTexts.SEED_OVERWORLD, parsed.getOverworldSeed()), x, y, 0xFFFFE08A, scale); y += rowH;
        // Single-seed records show only the overworld line.
        if (!parsed.isSingle()) {
            drawScaledAt(matrices, seedLine(ScreenTexts.SEED_NETHER, parsed.getNetherSeed()), x, y, 0xFFFFE08A, scale); y += rowH;
            drawScaledAt(matrices, seedLine(ScreenTexts.SEED_END, parsed.getEndSeed()), x, y, 0xFFFFE08A, scale);
        }
    }

    /** 维度标签 + 空格补齐到固定长度，再接种子数字。 */
    private String seedLine(ScreenTexts label, long seed) {
        // Pads the translated label with spaces to 6 characters before the seed; a 2-character
        // label gets 4 spaces, and labels of 6 or more get none.
        String name = class_1074.method_4662(label.getTextKey());
        StringBuilder sb = new StringBuilder(name);
        int LABEL_W = 6;
        while (sb.length() < LABEL_W) {
            sb.append(' ');
        }
        return sb.append(seed).toString();
    }

    /** 对手皮肤 UUID：取战绩记下的 UUID，缺失或无法解析时返回 null。 */
    private UUID opponentUuid() {
        if (record.oppUuid != null && !record.oppUuid.isEmpty()) {
            try {
                // A parse failure signalled by IllegalArgumentException is swallowed and falls
                // through to null.
                return SkinManager.parseUuid(record.oppUuid);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return null;
    }

    private String playerName() {
        try {
            // An exception or an empty name falls back to the fixed label "玩家".
            String name = field_22787.method_1548().method_1676();
            return name == null || name.isEmpty() ? "玩家" : name;
        } catch (Exception e) {
            return "玩家";
        }
    }

    private void drawCentered(class_4587 matrices, String text, int centerX, int y, int color, float scale) {
        int w = textW(text, scale);
        // Centring uses the scaled width, so scaled text is centred on centerX.
        drawScaledAt(matrices, text, centerX - w / 2, y, color, scale);
    }

    private void drawScaledAt(class_4587 matrices, String text, int x, int y, int color, float scale) {
        if (text == null || text.isEmpty()) return;
        // Push, translate, scale, draw at the origin, pop: x and y stay unscaled pixel
        // coordinates, and popping restores the matrix for later draws.
        matrices.method_22903();
        matrices.method_22904(x, y, 0);
        matrices.method_22905(scale, scale, 1F);
        field_22793.method_1720(matrices, text, 0, 0, color);
        matrices.method_22909();
    }
}
