/*
 * Drives a matchmaking page through stages kept in the confirmed and joined flags. Before
 * confirmation it shows the player's face and score, a prompt and a start button. Confirming asks
 * NetManager to join the queue, or leaves that to the tick method until NetManager reports online.
 * While queued, it draws a spinner and the elapsed wait, and once NetManager holds a non-empty
 * matched code it shows the opponent's face, name and rank. The tick leaves the page on inMatch or
 * on a room-closed signal, cancel and close send matchLeave, and render recomputes every button's
 * visibility from the flags each frame.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.Rank;
import com.syvevel.client.gui.SkinManager;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.net.NetManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 匹配页 —— 确认后入队。
 *
 * <p>流程：头像 + 当前分 → 「进入匹配」确认 → 搜索中转圈 + 显示已等待时长
 * → 匹配成功显示对手 → 进入对局后关闭本页。
 */
public class MatchmakingScreen extends BaseScreen {
    private static final class_2960 BACKGROUND_BLUR =
            new class_2960("syvevel", "textures/gui/home_background_blur.png");
    /**
     * Source size of the blurred texture, handed to drawCoverBackground together with it.
     */
    private static final float BG_W = 1920f;
    private static final float BG_H = 1080f;

    private static final int HEAD_SIZE = 32;     // 大头像
    private static final int PANEL_W = 300;
    private static final int PANEL_H = 84;        // 容纳对手头像 + 两行文字
    private static final int CONFIRM_BTN_W = 120;
    private static final int CONFIRM_BTN_H = 20;
    // 垂直预算约 264px；视口不够高时按溢出量把所有分节一起上移，足够高时 vOffset=0。
    private static final int CONFIRM_BTN_Y = 238;
    private static final int BACK_W = 96;
    private static final int BACK_H = 20;
    private static final int MARGIN = 12;
    private static final int CANCEL_MATCH_W = 120;
    private static final int CANCEL_MATCH_H = 20;
    private static final int CANCEL_MATCH_Y = 228;
    /**
     * vOffset compares field_22790 against this value and is never positive.
     */
    private static final int CONTENT_NEEDED = 264;

    /** 内容溢出时的上移量（ ≤ 0），仅窗口高度不足时生效。 */
    private int vOffset() { return Math.min(0, field_22790 - CONTENT_NEEDED); }
    /**
     * Worked case: field_22790 of 240 gives vOffset -24, moving the confirm button from 238 to 214
     * and the cancel button from 228 to 204; 300 gives 0 and leaves both unchanged.
     */
    private int confirmBtnY() { return CONFIRM_BTN_Y + vOffset(); }
    private int cancelBtnY() { return CANCEL_MATCH_Y + vOffset(); }

    /**
     * Start of the wait timer shown while searching; it is reset when matchJoin is actually sent
     * and on cancel, so the shown time counts from the latest queue entry.
     */
    private long enteredAt = System.currentTimeMillis();
    /**
     * Set by the start button even while offline; joined is set only once matchJoin is really
     * sent, which keeps a second join from being sent.
     */
    private boolean confirmed;
    private class_4185 startButton;
    private class_4185 backButton;
    private class_4185 cancelMatchButton;
    private boolean joined;
    private boolean leftDueToDrop;
    /**
     * Edge length of the rank icon, also used as a text offset: rank text starts RANK_ICON + 3
     * pixels right of the icon.
     */
    private static final int RANK_ICON = 13;

    public MatchmakingScreen(class_437 parent) {
        super(parent, ScreenTexts.MATCHMAKING_TITLE.text());
    }

    @Override
    public void method_25420(class_4587 matrices) {
        drawCoverBackground(BACKGROUND_BLUR, BG_W, BG_H);
        // Lays a dark brown layer with alpha 0x66 over the whole cover image.
        method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0x66201008);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        startButton = new SyveVelButton(this.field_22789 / 2 - CONFIRM_BTN_W / 2, confirmBtnY(),
                CONFIRM_BTN_W, CONFIRM_BTN_H, ScreenTexts.MATCHMAKING_START.text(),
                b -> confirmAndStart());
        method_25411(startButton);

        // Opens a fresh RankedHomeScreen with the same parent rather than closing back to it.
        backButton = new SyveVelButton(this.field_22789 - MARGIN - BACK_W,
                this.field_22790 - MARGIN - BACK_H, BACK_W, BACK_H,
                new class_2585(ClientTexts.t("返回大厅", "Back to Lobby")),
                b -> openScreen(new RankedHomeScreen(getParent())));
        method_25411(backButton);

        // Its y range overlaps the start button's, but render never shows both: start needs not
        // queued, cancel needs queued.
        cancelMatchButton = new SyveVelButton(this.field_22789 / 2 - CANCEL_MATCH_W / 2, cancelBtnY(),
                CANCEL_MATCH_W, CANCEL_MATCH_H, new class_2585(ClientTexts.t("取消匹配", "Cancel Match")),
                b -> cancelMatchmaking());
        method_25411(cancelMatchButton);
    }

    private void cancelMatchmaking() {
        // matchLeave is sent whatever the join state; resetting all flags returns the page to its
        // unconfirmed layout, so pressing start again sends a new matchJoin.
        NetManager.get().matchLeave();
        confirmed = false;
        joined = false;
        leftDueToDrop = false;
        enteredAt = System.currentTimeMillis();
    }

    private void confirmAndStart() {
        confirmed = true;
        // Offline or already joined: nothing is sent here, and method_25393 sends the join later
        // because confirmed stays true.
        if (!joined && NetManager.get().isOnline()) {
            joined = true;
            enteredAt = System.currentTimeMillis();   // 计时从真正入队开始
            NetManager.get().matchJoin();
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        NetManager net = NetManager.get();
        // Checked first, so a started match closes the page before any redirect or late join.
        if (net.inMatch()) {
            // 已进入对局：关闭本页。
            openScreen(null);
            return;
        }
        // 房间被服务器关闭时退回对局大厅；leftDueToDrop 保证只跳转一次。
        if (joined && net.consumeRoomClosed() && !leftDueToDrop) {
            leftDueToDrop = true;
            openScreen(new RankedHomeScreen(getParent()));
            return;
        }
        // 确认时尚未联网的，连上后补发一次 matchJoin。
        if (confirmed && !joined && net.isOnline()) {
            joined = true;
            enteredAt = System.currentTimeMillis();   // 计时从真正入队开始
            net.matchJoin();
        }
    }

    @Override
    public void method_25419() {
        // matchLeave is sent only when a join was sent and NetManager still reports matchmaking;
        // both paths then close through super.
        if (joined && NetManager.get().isMatchmaking()) {
            NetManager.get().matchLeave();
            super.method_25419();
            return;
        }
        super.method_25419();
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        NetManager net = NetManager.get();
        int centerX = this.field_22789 / 2;

        // ===== 顶部：头像 + 名字 + 分数 =====
        drawMe(matrices, centerX);

        // ===== 大面板 =====
        int panelX = centerX - PANEL_W / 2;
        int panelY = 132 + vOffset();
        drawPanel(matrices, panelX, panelY, PANEL_W, PANEL_H);

        boolean matched = net.matchedCode() != null && !net.matchedCode().isEmpty();
        boolean online = net.isOnline();
        // Confirming alone counts as queued even offline, and a queue NetManager already reports
        // also shows the queued layout.
        boolean queued = confirmed || joined || net.isMatchmaking();

        // 按钮显隐：未入队 → 显示确认与返回；入队中/已匹配 → 隐藏这两个按钮
        if (startButton != null) { startButton.field_22764 = !queued; startButton.field_22763 = !queued; }
        if (backButton != null)  { backButton.field_22764  = !queued; backButton.field_22763  = !queued; }
        if (cancelMatchButton != null) {
            // 联网且入队等待匹配时显示「取消匹配」；已匹配到对手就隐藏
            boolean show = queued && online && !matched;
            cancelMatchButton.field_22764 = show;
            cancelMatchButton.field_22763 = show;
        }

        // Unconfirmed layout: prompt and hint, plus a connecting note when offline, then return
        // without the search UI.
        if (!queued) {
            drawCentered(matrices, ModI18n.translate(ScreenTexts.MATCHMAKING_CONFIRM.getTextKey()), centerX, panelY + 26, 0xFFFFFF, 1.1f);
            drawCentered(matrices, ModI18n.translate(ScreenTexts.MATCHMAKING_CONFIRM_HINT.getTextKey()), centerX, panelY + 48, 0xFF9A9A9A, 0.9f);
            if (!online) {
                drawCentered(matrices, ModI18n.translate(ScreenTexts.MATCHMAKING_CONNECTING.getTextKey()), centerX, panelY + 66, 0xFFFFCC66, 0.9f);
            }
            return;
        }

        // ----- 搜索 / 已匹配 -----
        String title;
        int titleColor;
        // Offline wins over matched, so a lost connection shows the connecting title even after an
        // opponent was found.
        if (!online) {
            title = ModI18n.translate(ScreenTexts.MATCHMAKING_CONNECTING.getTextKey()); titleColor = 0xFFFFCC66;
        } else if (matched) {
            title = ModI18n.translate(ScreenTexts.MATCHMAKING_FOUND.getTextKey()); titleColor = 0xFF55FF55;
        } else {
            title = ModI18n.translate(ScreenTexts.MATCHMAKING_SEARCHING.getTextKey()); titleColor = 0xFFFFFF;
        }

        if (online && !matched) {
            drawSpinner(matrices, centerX, panelY + 26, 9);
        }
        drawCentered(matrices, title, centerX, panelY + 46, titleColor, 1.0f);

        // 搜索中：显示已等待时长
        if (online && !matched) {
            // Drawn above the panel at panelY - 16; for example, 125000 ms waited reads "02:05".
            drawCentered(matrices, ModI18n.translate(ScreenTexts.MATCHMAKING_WAITED.getTextKey(),
                    formatElapsed(System.currentTimeMillis() - enteredAt)), centerX, panelY - 16, 0xFFCCCCCC, 0.95f);
        }

        if (matched) {
            // Falls back to a generic label when the nickname is null or empty.
            String nick = (net.matchedOppNick() != null && !net.matchedOppNick().isEmpty())
                    ? net.matchedOppNick() : ClientTexts.t("对手", "Opponent");
            int score = net.matchedOppScore();
            UUID oppUuid = SkinManager.parseUuid(net.matchedOppUuid());

            // 紧凑横排：[头像] 对手名 / 段位图标+分数。
            int head = 20;
            // The face sits 72 pixels left of centre, and the text column starts at headX + 28 (20
            // for the face plus an 8-pixel gap).
            int headX = centerX - 72;
            int headY = panelY + 16;

            // 对手头像：深色底 + 细框 + 皮肤脸。
            method_25294(matrices, headX - 2, headY - 2, headX + head + 2, headY + head + 2, 0x88000000);
            drawBorder(matrices, headX - 2, headY - 2, head + 4, head + 4, 0x99FFFFFF);
            SkinManager.drawFace(matrices, SkinManager.skin(oppUuid), headX, headY, head);

            // 右侧文字列：名字在上，段位图标+分数在下。
            int textX = headX + head + 8;
            drawScaledAt(matrices, nick, textX, headY, 0xFFFFFF, 1.15f);
            // Only a positive score gets an icon and rank text; zero or below shows the
            // unknown-rank label.
            if (score > 0) {
                drawRankIcon(matrices, score, textX, headY + 13);
                drawScaledAt(matrices, Rank.format(score), textX + RANK_ICON + 3, headY + 14, Rank.colorOf(score), 1.0f);
            } else {
                drawScaledAt(matrices, "段位未知", textX, headY + 14, 0xFF9A9A9A, 0.9f);
            }

            drawCentered(matrices, "已匹配到对手", centerX, panelY + 4, 0xFF55FF55, 0.9f);
        }
    }

    /** 顶部：玩家头像 + 名字（上）+ 段位图标 + 分数（下）。 */
    private void drawMe(class_4587 matrices, int centerX) {
        PlayerStats stats = PlayerStats.get();
        String name    = playerName();
        String rankStr = Rank.format(stats.score);
        final float NAME_SCALE = 1.3f;
        final float RANK_SCALE = 1.1f;
        // Both text widths are scaled to match their draw scale; e.g. name width 50 gives 65, rank
        // width 40 gives 13 + 3 + 44 = 60, so textW 65 and total 107 centre the block with headX =
        // centerX - 53.
        int nameW = (int) (field_22793.method_1727(name) * NAME_SCALE);
        int rankW = RANK_ICON + 3 + (int) (field_22793.method_1727(rankStr) * RANK_SCALE);
        int textW = Math.max(nameW, rankW);
        int gap = 10;
        int total = HEAD_SIZE + gap + textW;
        int headX = centerX - total / 2;
        // 顶部至少留 26px
        int headY = Math.max(26, 56 + vOffset());
        method_25294(matrices, headX - 2, headY - 2, headX + HEAD_SIZE + 2, headY + HEAD_SIZE + 2, 0x88000000);
        drawBorder(matrices, headX - 2, headY - 2, HEAD_SIZE + 4, HEAD_SIZE + 4, 0x99FFFFFF);
        SkinManager.drawFace(matrices, SkinManager.skin(ProfileScreen.selfUuid()), headX, headY, HEAD_SIZE);
        int textX = headX + HEAD_SIZE + gap;
        // 16 is half of HEAD_SIZE; the name sits 11 above this line and the rank row 2 below.
        int centerY = headY + 16;                       // 以头像中心为基准竖排两行
        drawScaledAt(matrices, name, textX, centerY - 11, 0xFFFFFF, NAME_SCALE);
        drawRankIcon(matrices, stats.score, textX, centerY + 2);
        drawScaledAt(matrices, rankStr, textX + RANK_ICON + 3, centerY + 3, Rank.colorOf(stats.score), RANK_SCALE);
    }

    // ===== 工具 =====

    private void drawPanel(class_4587 matrices, int x, int y, int w, int h) {
        method_25294(matrices, x, y, x + w, y + h, 0x66000000);
        drawBorder(matrices, x, y, w, h, 0x66FFFFFF);
    }

    /** 8 个点的转轮：一个亮点绕圈滑过，尾迹渐暗，像旋转扫描而非一圈实心灯。 */
    private void drawSpinner(class_4587 matrices, int centerX, int centerY, int radius) {
        final int dots = 8;
        // One step every 90 ms; phase 0 marks the brightest dot, which moves to the next lower
        // index each step, and higher indices carry the dimming trail.
        long phaseTick = System.currentTimeMillis() / 90L;   // ~11 拍/秒
        for (int i = 0; i < dots; i++) {
            int phase = (int) ((i + phaseTick) % dots);       // 0 为最亮点，尾迹随后依次变暗
            float fraction = (float) (dots - phase) / dots;   // 1 → 最亮，尾端渐暗
            // Phase 0 gives alpha 255, phase 7 gives 48 + 207 * 1/8 = 73.
            int alpha = (int) (48 + 207 * fraction);
            int size = (phase == 0) ? 4 : (phase <= 2 ? 3 : 2);   // 亮点略大，尾部略小
            // Subtracting PI / 2 places index 0 at the top of the circle.
            double angle = (Math.PI * 2 * i / dots) - Math.PI / 2;
            int x = centerX + (int) Math.round(Math.cos(angle) * radius);
            int y = centerY + (int) Math.round(Math.sin(angle) * radius);
            method_25294(matrices, x - size / 2, y - size / 2,
                    x + size / 2, y + size / 2, (alpha << 24) | 0xFFFFFF);
        }
    }

    private void drawBorder(class_4587 matrices, int x, int y, int w, int h, int color) {
        // Four one-pixel strips along the inside edges of the w by h box.
        method_25294(matrices, x,         y,         x + w, y + 1,     color);
        method_25294(matrices, x,         y + h - 1, x + w, y + h,     color);
        method_25294(matrices, x,         y,         x + 1, y + h,     color);
        method_25294(matrices, x + w - 1, y,         x + w, y + h,     color);
    }

    /** 毫秒 → mm:ss，搜索计时显示 */
    private static String formatElapsed(long ms) {
        // Negative spans clamp to zero, and minutes do not wrap: 3600000 ms reads "60:00".
        long sec = Math.max(0, ms) / 1000;
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    /** 按分数取段位小图标（13x13）。贴图缺失时跳过。 */
    private void drawRankIcon(class_4587 matrices, int score, int x, int y) {
        // Locale.ROOT keeps the lower-cased texture path independent of the default locale.
        class_2960 tex = new class_2960("syvevel",
                "textures/gui/rank/" + Rank.of(score).englishName().toLowerCase(Locale.ROOT) + ".png");
        // Returns silently when the resource check fails, so a rank without a texture just draws
        // no icon.
        if (!field_22787.method_1478().method_18234(tex)) return;
        // Resets the colour before binding, so an earlier tint does not colour the icon.
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        field_22787.method_1531().method_22813(tex);
        method_25290(matrices, x, y, 0, 0, RANK_ICON, RANK_ICON, RANK_ICON, RANK_ICON);
        RenderSystem.disableBlend();
    }

    private String playerName() {
        try {
            // Any exception, or a null or empty name, falls back to the fixed placeholder.
            String n = field_22787.method_1548().method_1676();
            return (n == null || n.isEmpty()) ? "玩家" : n;
        } catch (Exception e) {
            return "玩家";
        }
    }

    private void drawCentered(class_4587 matrices, String text, int centerX, int y, int color, float scale) {
        // Centres on the scaled width, so larger scales shift the start further left.
        int w = (int) (field_22793.method_1727(text) * scale);
        drawScaledAt(matrices, text, centerX - w / 2, y, color, scale);
    }

    private void drawScaledAt(class_4587 matrices, String text, int x, int y, int color, float scale) {
        // Empty or null text draws nothing, so callers need not check optional strings.
        if (text == null || text.isEmpty()) return;
        matrices.method_22903();
        matrices.method_22904(x, y, 0);
        matrices.method_22905(scale, scale, 1.0f);
        field_22793.method_1720(matrices, text, 0, 0, color);
        matrices.method_22909();
    }
}
