/*
 * Shows a paged leaderboard from NetManager. The screen asks for one page at a time, and the table
 * is drawn from whatever list NetManager holds at that moment. The requested flag limits each page
 * to one request and is cleared only when the page changes. Because request() is retried on every
 * tick call, a request skipped while offline goes out once the client is back online. The
 * prev/next buttons are enabled only after a list has loaded and only within the page bounds, and
 * the footer shows the page that NetManager reports, not the local page field.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.Rank;
import com.syvevel.client.gui.SkinManager;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.net.NetManager;

import java.util.List;

import net.minecraft.class_2585;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 排行榜：按页向服务端请求（leaderboard.get），表格列出名次、段位、分数、玩家和胜场。
 */
public class LeaderboardScreen extends BaseScreen {
    /**
     * Inset from the screen edges. It is also the x of the first column and the gap below the
     * button row.
     */
    private static final int MARGIN = 26;
    private static final int HEADER_Y = 40;
    private static final int ROW_H = 18;
    private static final int HEAD = 12;
    private static final int BTN_W = 40, BTN_H = 16, BACK_W = 78;

    /**
     * Zero-based page requested from the server. turn() keeps it at 0 or above, and the upper
     * limit comes only from the next button's enabled state.
     */
    private int page = 0;
    /** 当前页是否已请求；断线时等连上再请求。 */
    private boolean requested;
    private SyveVelButton prevButton;
    private SyveVelButton nextButton;

    public LeaderboardScreen(class_437 parent) {
        super(parent, ScreenTexts.LEADERBOARD_TITLE.text());
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Y of the bottom button row, for example 240 - 26 - 16 = 198. renderContent repeats this
        // formula for the footer and the row limit, so the two must change together.
        int by = this.field_22790 - MARGIN - BTN_H;
        int cx = this.field_22789 / 2;
        // The page buttons sit 60 px to each side of the centre, which leaves room for the page
        // label drawn between them.
        prevButton = new SyveVelButton(cx - 60 - BTN_W, by, BTN_W, BTN_H, new class_2585("<"), b -> turn(-1));
        nextButton = new SyveVelButton(cx + 60, by, BTN_W, BTN_H, new class_2585(">"), b -> turn(1));
        this.method_25411(prevButton);
        this.method_25411(nextButton);
        this.method_25411(new SyveVelButton(this.field_22789 - MARGIN - BACK_W, by, BACK_W, BTN_H,
                ScreenTexts.BACK.text(), b -> openScreen(getParent())));
        // Applies the loaded and bounds checks right away instead of waiting for the next tick
        // call.
        updateButtons();
    }

    /**
     * Moves by dir pages and forces a new request. On page 0, turn(-1) stays on 0 but still
     * requests that page again.
     */
    private void turn(int dir) {
        page = Math.max(0, page + dir);
        requested = false;
        request();
    }

    private void request() {
        NetManager net = NetManager.get();
        // Does nothing if this page was already sent or the client is offline. In the offline case
        // requested stays false, so a later call sends it.
        if (requested || !net.isOnline()) return;
        requested = true;
        net.requestLeaderboard(page);
    }

    private void updateButtons() {
        NetManager net = NetManager.get();
        // Both buttons stay disabled until NetManager holds a list, so paging can't run ahead of a
        // reply. With 3 pages, next is enabled on pages 0 and 1 (1 + 1 < 3) but not on page 2.
        boolean loaded = net.leaderboard() != null;
        if (prevButton != null) prevButton.field_22763 = loaded && page > 0;
        if (nextButton != null) nextButton.field_22763 = loaded && page + 1 < net.leaderboardPages();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        request();
        updateButtons();
    }

    @Override
    public void method_25420(class_4587 matrices) {
        drawBlurBackground(matrices);
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        NetManager net = NetManager.get();
        int cx = this.field_22789 / 2;
        int by = this.field_22790 - MARGIN - BTN_H;
        // Columns: rank, tier, score, player, wins, spread over the width.
        int w = this.field_22789 - MARGIN * 2;
        // Column x positions are percentages of the usable width. With width 400, w is 348 and the
        // columns start at 26, 53, 130, 182 and 311.
        int[] col = {MARGIN, MARGIN + w * 8 / 100, MARGIN + w * 30 / 100, MARGIN + w * 45 / 100, MARGIN + w * 82 / 100};
        // Only four headers are drawn. The wins column has none; each row writes its own wins
        // label instead.
        String[] head = {ScreenTexts.LEADERBOARD_COL_RANK.getTextKey(), ScreenTexts.LEADERBOARD_COL_TIER.getTextKey(),
                ScreenTexts.LEADERBOARD_COL_SCORE.getTextKey(), ScreenTexts.LEADERBOARD_COL_PLAYER.getTextKey()};
        for (int i = 0; i < head.length; i++) {
            this.field_22793.method_1720(matrices, ModI18n.translate(head[i]), col[i], HEADER_Y, 0xFFD8B26A);
        }
        // A one-pixel translucent separator under the header row.
        method_25294(matrices, MARGIN, HEADER_Y + 11, this.field_22789 - MARGIN, HEADER_Y + 12, 0x44FFFFFF);

        List<NetManager.LeaderEntry> entries = net.leaderboard();
        int top = HEADER_Y + 16;
        // No list yet: show a spinner while online, because a reply is awaited, or the connecting
        // text while offline. The table and footer are skipped.
        if (entries == null) {
            if (net.isOnline()) drawRingSpinner(matrices, cx, top + 30, 9);
            else drawCenteredString(matrices, ModI18n.translate(ScreenTexts.ROOM_CONNECTING.getTextKey()), cx, top + 26, 0xFFFFCC66);
            return;
        }
        // An empty list still falls through, so the page footer is still drawn below the empty
        // message.
        if (entries.isEmpty()) {
            drawCenteredString(matrices, ModI18n.translate(ScreenTexts.LEADERBOARD_EMPTY.getTextKey()), cx, top + 26, 0xFF9A9A9A);
        }
        String me = net.uuid();
        // The whole page is drawn: its rows close up when it holds more than fit at full height.
        int rowH = Math.min(ROW_H, (by - 14 - top) / Math.max(1, entries.size()));
        for (int i = 0; i < entries.size(); i++) {
            NetManager.LeaderEntry e = entries.get(i);
            int y = top + i * rowH;
            // Highlights the local player's row by matching uuid. This is skipped while NetManager
            // has no uuid.
            if (me != null && me.equals(e.uuid)) method_25294(matrices, MARGIN - 4, y - 2, this.field_22789 - MARGIN, y + rowH - 4, 0x3355FF55);
            this.field_22793.method_1720(matrices, String.valueOf(e.rank), col[0], y + 2, 0xFFFFFFFF);
            this.field_22793.method_1720(matrices, Rank.shortFormat(e.score), col[1], y + 2, Rank.colorOf(e.score));
            this.field_22793.method_1720(matrices, String.valueOf(e.score), col[2], y + 2, 0xFFFFFFFF);
            // The face is drawn at the player column, and the nickname starts HEAD + 4 px to its
            // right. A null nick shows as "?".
            SkinManager.drawFace(matrices, SkinManager.parseUuid(e.uuid), col[3], y, HEAD);
            this.field_22793.method_1720(matrices, e.nick == null ? "?" : e.nick, col[3] + HEAD + 4, y + 2, 0xFFFFFFFF);
            this.field_22793.method_1720(matrices, ModI18n.translate(ScreenTexts.LEADERBOARD_WINS.getTextKey(), e.wins),
                    col[4], y + 2, 0xFFBBBBBB);
        }
        // The footer shows 1-based numbers, so server page 0 of 5 reads as 1 and 5.
        drawCenteredString(matrices, ModI18n.translate(ScreenTexts.LEADERBOARD_PAGE.getTextKey(),
                net.leaderboardPage() + 1, net.leaderboardPages()), cx, by + 4, 0xFFFFFFFF);
    }
}
