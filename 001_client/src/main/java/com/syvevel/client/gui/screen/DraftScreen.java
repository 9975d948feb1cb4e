/*
 * Runs the local draft. Each round offers advancements A and B side by side, and a click on a
 * card, or the timeout, which takes A, goes through DraftPhase.choose. Once the phase is complete,
 * the chosen list goes to MatchManager.completeDraft and the screen closes to the world. A board
 * preview on the right fills in as cards are chosen. The layout and drawing helpers are static and
 * take width, height and board side, so OnlineDraftScreen gets the same geometry and cardAt's hit
 * test matches what drawCards shows.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.MatchManager;
import com.syvevel.client.SoundCues;
import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.CustomTask;
import com.syvevel.client.domain.DraftPhase;
import com.syvevel.client.domain.WinCondition;
import com.syvevel.client.gui.hud.TaskIconRenderer;

import java.util.List;

import net.minecraft.class_161;
import net.minecraft.class_185;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 本地选牌：每轮在 A、B 两张卡中选一张，右侧预览已选的卡板。本轮倒计时到 0 时自动选 A。
 * 不暂停游戏；ESC 回到世界，按 B 重新打开。
 */
public class DraftScreen extends BaseScreen {
    /** 卡板边长，开局时由 MatchManager 写入。 */
    public static int BOARD_SIDE = 5;

    static final int MARGIN = 16;
    static final int TOP = 44;
    static final int CARD_H = 96;
    static final int OR_GAP = 30;

    private final DraftPhase phase;

    public DraftScreen(class_437 parent, DraftPhase phase) {
        super(parent, ScreenTexts.DRAFT_TITLE.text());
        this.phase = phase;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2, y = this.field_22790 - 28;
        this.method_25411(new class_4185(cx - 104, y, 100, 20, ScreenTexts.DRAFT_VIEW_WORLD.text(), b -> openScreen(null)));
        this.method_25411(new class_4185(cx + 4, y, 100, 20, ScreenTexts.DRAFT_GAME_MENU.text(), b -> openScreen(new class_433(true))));
    }

    // ---- layout, shared with OnlineDraftScreen ----

    static int boardCell(int height, int side) { return Math.max(8, Math.min(14, (height - 90) / side)); }

    /**
     * Right-aligns the board: width 427, height 240 and side 5 give a cell of min(14, 150 / 5) =
     * 14 and x = 427 - 16 - 70 = 341.
     */
    static int boardX(int width, int height, int side) { return width - MARGIN - side * boardCell(height, side); }

    private static int cardW(int width, int height, int side) {
        // Half the room left of the board after two margins and the gap, clamped to 60–130; with
        // boardX 341 that is (341 - 32 - 30) / 2 = 139, so 130.
        return Math.max(60, Math.min(130, (boardX(width, height, side) - MARGIN * 2 - OR_GAP) / 2));
    }

    /** 卡片 A（which = 0）或 B（which = 1）的左边 x；两张卡在棋盘左侧的区域里居中。 */
    private static int cardX(int width, int height, int side, int which) {
        int w = cardW(width, height, side);
        // Centres the pair: with boardX 341 and cards 130 wide, the spare 19 px is halved to 9, so
        // A starts at 25 and B at 25 + 160 = 185.
        int left = MARGIN + (boardX(width, height, side) - MARGIN * 2 - (w * 2 + OR_GAP)) / 2;
        return left + which * (w + OR_GAP);
    }

    /** 鼠标下的卡片：0 = A，1 = B，-1 = 都不是。 */
    static int cardAt(int width, int height, int side, double mouseX, double mouseY) {
        // Outside the card row no card can match, so x is not checked.
        if (mouseY < TOP || mouseY >= TOP + CARD_H) return -1;
        for (int which = 0; which < 2; which++) {
            int x = cardX(width, height, side, which);
            if (mouseX >= x && mouseX < x + cardW(width, height, side)) return which;
        }
        return -1;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        // Only a left click picks; other buttons return false as unhandled.
        int which = button == 0 ? cardAt(this.field_22789, this.field_22790, BOARD_SIDE, mouseX, mouseY) : -1;
        if (which < 0) return false;
        pick(which == 0 ? phase.getOptionA() : phase.getOptionB());
        return true;
    }

    private void pick(class_161 option) {
        // A null option, or one that choose() rejects, plays no sound and leaves the round open.
        if (option == null || !phase.choose(option)) return;
        SoundCues.select();
        // Completion is checked after every accepted pick, and only then is the result handed over
        // and the screen closed.
        if (phase.isComplete()) {
            MatchManager.completeDraft(phase.getChosen());
            openScreen(null);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Time is up for this round: A is taken, as MatchManager's auto-pick would.
        if (phase.isStarted() && !phase.isComplete() && phase.getRemainingMillis() <= 0) pick(phase.getOptionA());
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int w = this.field_22789, h = this.field_22790, side = BOARD_SIDE;
        int areaCx = (MARGIN + boardX(w, h, side)) / 2;
        if (!phase.isComplete()) {
            // The round number is the count chosen so far plus one, out of
            // WinCondition.cellCount().
            String round = ModI18n.translate(ScreenTexts.DRAFT_ROUND.getTextKey(), phase.getChosen().size() + 1, WinCondition.cellCount());
            String ends = ModI18n.translate(ScreenTexts.DRAFT_SELECTION_ENDS.getTextKey(), phase.getRemainingSeconds());
            // The line turns red in the last three seconds.
            drawCenteredString(matrices, round + "   " + ends, areaCx, 28, phase.getRemainingSeconds() <= 3 ? 0xFFFF5555 : 0xFFFFFFFF);
            drawCards(this.field_22787, matrices, phase.getOptionA(), phase.getOptionB(), w, h, side,
                    cardAt(w, h, side, mouseX, mouseY));
        }
        // The board is still drawn after the draft completes, while the cards and the round line
        // are not.
        drawBoard(this.field_22787, matrices, phase.getChosen(), w, h, side, null);
    }

    // ---- drawing, shared with OnlineDraftScreen ----

    /** A、B 两张卡和中间的「或」；hover 为悬停的卡（-1 = 无）。 */
    static void drawCards(class_310 client, class_4587 matrices, class_161 a, class_161 b, int w, int h, int side, int hover) {
        int cw = cardW(w, h, side);
        drawCard(client, matrices, a, cardX(w, h, side, 0), TOP, cw, hover == 0);
        drawCard(client, matrices, b, cardX(w, h, side, 1), TOP, cw, hover == 1);
        String or = ModI18n.translate(ScreenTexts.DRAFT_OR.getTextKey());
        client.field_1772.method_1720(matrices, or, cardX(w, h, side, 0) + cw + (OR_GAP - client.field_1772.method_1727(or)) / 2f,
                TOP + CARD_H / 2f - 4, 0xFFFFD866);
    }

    /** 一张候选卡：图标、标题、描述（最多三行）；悬停时金色描边。 */
    private static void drawCard(class_310 client, class_4587 matrices, class_161 adv, int x, int y, int w, boolean hot) {
        // An empty slot (null advancement) is dimmer and never gets the gold border.
        class_332.method_25294(matrices, x, y, x + w, y + CARD_H, adv == null ? 0x44000000 : 0xAA000000);
        int border = hot && adv != null ? 0xFFFFD866 : 0x66FFFFFF;
        class_332.method_25294(matrices, x, y, x + w, y + 1, border);
        class_332.method_25294(matrices, x, y + CARD_H - 1, x + w, y + CARD_H, border);
        class_332.method_25294(matrices, x, y, x + 1, y + CARD_H, border);
        class_332.method_25294(matrices, x + w - 1, y, x + w, y + CARD_H, border);
        if (adv == null || adv.method_686() == null) return;
        class_185 display = adv.method_686();
        drawIcon(client, adv, x + w / 2, y + 18, 24);
        class_327 tr = client.field_1772;
        String title = tr.method_27523(display.method_811().getString(), w - 8);
        tr.method_1720(matrices, title, x + (w - tr.method_1727(title)) / 2f, y + 36, 0xFFFFFFFF);
        // Description wrapped by width, character by character (no spaces in Chinese).
        String desc = display.method_817().getString();
        int start = 0;
        for (int line = 0; line < 3 && start < desc.length(); line++) {
            // Each line takes at least one character even when that is wider than the card, so
            // start always advances. A line grows while the next character still fits in w - 8 px,
            // and any text past the third line is dropped.
            int end = start + 1;
            while (end < desc.length() && tr.method_1727(desc.substring(start, end + 1)) <= w - 8) end++;
            String part = desc.substring(start, end);
            tr.method_1720(matrices, part, x + (w - tr.method_1727(part)) / 2f, y + 52 + line * 10, 0xFFAAAAAA);
            start = end;
        }
    }

    /** 自定义任务画任务图标，原版成就画它的物品。 */
    private static void drawIcon(class_310 client, class_161 adv, int cx, int cy, int size) {
        // The lookup uses the advancement's id string, and a custom task takes precedence over the
        // vanilla display icon.
        CustomTask task = CustomTask.get(adv.method_688().toString());
        if (task != null) TaskIconRenderer.render(client, task, cx, cy, size, System.currentTimeMillis() / 50L);
        else if (adv.method_686() != null) TaskIconRenderer.renderVanilla(client, adv.method_686().method_821(), cx, cy, size);
    }

    /** 卡板预览：按格序画已选的卡，其余格留空；colors 非空时是每格的底色（联机选牌按选手着色）。 */
    static void drawBoard(class_310 client, class_4587 matrices, List<class_161> cells, int w, int h, int side, int[] colors) {
        int cell = boardCell(h, side), x0 = boardX(w, h, side), y0 = TOP;
        client.field_1772.method_1720(matrices, ModI18n.translate(ScreenTexts.BOARD.getTextKey()), x0, y0 - 12, 0xFFD8B26A);
        for (int i = 0; i < side * side; i++) {
            int x = x0 + (i % side) * cell, y = y0 + (i / side) * cell;
            // When colors is shorter than the board, the remaining cells use the default dark
            // fill.
            int fill = colors != null && i < colors.length ? colors[i] : 0x88000000;
            class_332.method_25294(matrices, x, y, x + cell - 1, y + cell - 1, fill);
            // Cells past the end of the list, or holding null, stay empty.
            if (i < cells.size() && cells.get(i) != null) drawIcon(client, cells.get(i), x + cell / 2, y + cell / 2, cell - 2);
        }
        if (cells.isEmpty()) {
            client.field_1772.method_1720(matrices, ModI18n.translate(ScreenTexts.BOARD_EMPTY.getTextKey()),
                    x0, y0 + side * cell + 4, 0xFF999999);
        }
    }
}
