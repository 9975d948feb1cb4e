/*
 * Runs the custom-room lobby screen for a local solo match and for networked duo and team rooms.
 * Each tick, updateNetState reads the shared NetManager singleton and sets which buttons show,
 * which are enabled and where they sit. Each frame, renderContent draws the chat, the room box
 * with its header and settings summary, then the team or plain player grid and the countdown.
 * Clicks and key presses go to team switching, room-code copying and room chat. A start click
 * begins a 100-tick countdown; when it runs out in tick, the screen either builds a solo world or
 * asks the server to start the room. The static mode field carries the Solo/Duo/Team choice across
 * screen instances.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.MatchManager;
import com.syvevel.client.SoundCues;
import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.WinCondition;
import com.syvevel.client.gui.SkinManager;
import com.syvevel.client.gui.widget.SyveVelButton;
import com.syvevel.client.net.NetManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1074;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_320;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.opengl.GL11;

/**
 * Custom room lobby: solo, duo and team modes, with room create/join, chat and a
 * start countdown.
 */
public class CustomRoomScreen extends BaseScreen {

    /**
     * Blurred backdrop texture, drawn by drawBlurredBackground through drawCoverBackground
     * together with the BG_W × BG_H size.
     */
    private static final class_2960 BACKGROUND_BLUR = new class_2960("syvevel", "textures/gui/home_background_blur.png");
    private static final float BG_W = 1920f;
    private static final float BG_H = 1080f;

    /**
     * Local match kind: 0 is Solo, 1 is Duo and 2 is Team, going by modeText. It is static, so
     * reopening the screen keeps the last choice.
     */
    static int mode = 1;
    static int maxPlayers = 8;
    static final int[] MAX_VALUES = { 4, 6, 8, 10 };

    private SyveVelButton modeButton;
    private double scroll = 0;

    // ---- Chat input ----
    private static final int CHAT_W = 130;
    private static final int CHAT_H = 16;
    private static final int CHAT_LINES = 8;
    private static final int CHAT_MAX_LEN = 200;
    /**
     * Chat input. It is created in init, moved to the bottom-left corner by drawChat every frame,
     * and given focus again on every tick.
     */
    private class_342 chatField;

    private SyveVelButton soloStartButton;
    private SyveVelButton createButton;
    private SyveVelButton leaveButton;
    /** Secondary room action: join by room code. */
    private SyveVelButton joinButton;
    private SyveVelButton readyButton;
    private SyveVelButton startButton;
    private SyveVelButton settingsButton;

    /** Copy-room-code slot drawn next to the header room code while a room is active. */
    private int copySlotX = -1;
    /**
     * Top-left corner of the copy slot, set by renderContent only while a room is shown. Until
     * then it stays -1, and the click handler's check for a value of at least 0 ignores clicks.
     */
    private int copySlotY = -1;

    /**
     * Countdown length in ticks, counted down by tick at 20 per second. Any value above zero locks
     * the room controls through isStarting.
     */
    private int countdownTicks = 0;
    /**
     * Last whole second that played a tick sound, so each second sounds only once even though tick
     * runs 20 times per second.
     */
    private int lastCountdownSecond = -1;
    /**
     * Makes updateNetState call connect only once for each init. init resets it to false.
     */
    private boolean autoConnectRequested = false;

    /** Per-team "join this team" slot hit boxes (cleared during a match). */
    private final int[] joinX = { -1, -1 };
    /**
     * Join-slot positions for team 0 and team 1, written by drawTeamGrid during rendering and read
     * by the click handler. A value of -1 means no clickable slot.
     */
    private final int[] joinY = { -1, -1 };
    private int joinW, joinH;

    /** Team-room content/viewport heights used by maxScroll(). */
    private int teamContentH, teamInnerH;

    /**
     * Side length in pixels of the square copy slot, used for both drawing and hit-testing.
     */
    private static final int COPY_SLOT = 18;

    /**
     * A room's server-reported slot count takes priority. Otherwise the local mode decides: Solo
     * 1, Duo 2, Team MULTI_MAX (32).
     */
    private int capacity() {
        int slots = NetManager.get().roomSlots();
        if (NetManager.get().roomCode() != null && slots > 0) return slots;
        return mode == 0 ? 1 : (mode == 1 ? 2 : serverSlots());
    }

    /**
     * Keeps a count within MULTI_MIN..MULTI_MAX. For example, 40 becomes 32 and 1 becomes 3.
     */
    public static int clampMultiPlayers(int n) {
        return Math.max(MULTI_MIN, Math.min(MULTI_MAX, n));
    }

    /** Maps the local Solo/Duo/Team selection to the server room mode sent on create. */
    public static int serverMode() {
        // Solo and Duo both map to server mode 1. Team maps to 2 when
        // CustomRoomSettingsScreen.ffaMode is 1, and to 3 otherwise.
        if (mode != 2) return 1;
        return CustomRoomSettingsScreen.ffaMode == 1 ? 2 : 3;
    }

    /** Team mode holds up to 32 players and can start with just 3; pair modes are fixed. */
    public static int serverSlots() { return mode == 0 ? 1 : (mode == 1 ? 2 : MULTI_MAX); }

    /**
     * Pair modes start only when every slot is filled (Duo needs 2). Team mode needs just
     * MULTI_MIN players.
     */
    private int minPlayersToStart() { return mode != 2 ? capacity() : MULTI_MIN; }

    /**
     * Team mode uses narrower, shorter cards with smaller gaps, so more of its up to 32 players
     * fit in each row and on screen.
     */
    private int cardW() { return mode == 2 ? 150 : 172; }
    private int cardH() { return mode == 2 ? 22 : 44; }
    private int cardGap() { return mode == 2 ? 4 : 8; }

    private int roomHeight() {
        return roomBottom() - roomTop();
    }

    /**
     * Fits as many cards as the inner width allows, and always at least one column.
     */
    private int columns() {
        // Subtracts the room box's 30-pixel side margins (60) and the 12-pixel inner padding on
        // each side (24). On a 480-pixel-wide screen that leaves 396, which gives (396+8)/(172+8)
        // = 2 Duo columns.
        int inner = this.field_22789 - 60 - 24;
        return Math.max(1, (inner + cardGap()) / (cardW() + cardGap()));
    }

    private int contentHeight() {
        // Rounds up so a partly filled last row still counts. With 32 players in 2 columns in Team
        // mode: 16 rows × (22+4) − 4 = 412 pixels.
        int rows = (int) Math.ceil((double) capacity() / columns());
        return rows * (cardH() + cardGap()) - cardGap();
    }

    /** Team-layout room. Pair mode keeps the plain player grid. */
    private boolean isTeamRoom() {
        return NetManager.get().roomIsTeam();
    }

    /**
     * Team rooms use the sizes recorded by the last drawTeamGrid call, so this is 0 until the grid
     * has been drawn once.
     */
    private int maxScroll() {
        if (isTeamRoom()) return Math.max(0, teamContentH - teamInnerH);
        // Example: 412 px of content in a 122 px box scrolls up to 412 − 82 = 330 px.
        return Math.max(0, contentHeight() - (roomHeight() - 40));
    }

    /** Team layout: two scrolling columns (Team A / Team B) of player cards + join slots. */
    private void drawTeamGrid(class_4587 matrices, int px, int py, int pw, int ph) {
        // Lays Team A and Team B out side by side, each as a header, its members and a join slot.
        // It records the column heights for maxScroll and the join-slot hit boxes for the click
        // handler.
        NetManager net = NetManager.get();
        if (net.roomCode() == null) return;
        int innerX = px + 12, innerY = py + 28, innerW = pw - 24, innerH = ph - 40;
        if (innerW <= 0 || innerH <= 0) return;
        int gap = 10;
        // Splits the inner width into two equal columns with a 10-pixel gap between them.
        int colW = (innerW - gap) / 2;
        int rowH = 22, rowGap = 3;

        List<NetManager.PlayerInfo> all = net.players();
        int maxRows = Math.max(countTeam(all, 0), countTeam(all, 1));
        // With 3 players on one team and 2 on the other, the taller column needs (3+1) × 25 = 100
        // pixels.
        int contentH = (maxRows + 1) * (rowH + rowGap); // +1 row reserved for the join slot
        teamContentH = contentH; teamInnerH = innerH;  // keep maxScroll() in sync
        // Short content is centred vertically in the viewport. Taller content starts at the top
        // and scrolls.
        int offsetY = contentH < innerH ? (innerH - contentH) / 2 : 0;
        int myTeam = net.myTeam();

        // GL scissor boxes work in framebuffer pixels from the bottom-left corner, so GUI
        // coordinates are multiplied by the scale factor and the y value is flipped against the
        // framebuffer height.
        int scale = (int) this.field_22787.method_22683().method_4495();
        int glY = this.field_22787.method_22683().method_4507() - (innerY + innerH) * scale;
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // The clip spans the whole room box width but only the inner height, so rows scrolled
        // above or below the viewport are cut off.
        GL11.glScissor(px * scale, glY, pw * scale, innerH * scale);
        try {
            for (int t = 0; t < 2; t++) {
                int cx = innerX + t * (colW + gap);
                // Both columns start at the same scrolled top, so one scroll value moves them
                // together.
                int cy = innerY + offsetY - (int) scroll;
                int color = t == 0 ? 0xFF55AAFF : 0xFFFFA544;
                String name = ClientTexts.t(t == 0 ? "小队 A" : "小队 B",
                        t == 0 ? "Team Alpha" : "Team Beta");
                this.field_22793.method_1720(matrices, name, cx + 2f, cy, color);
                String n = countTeam(all, t) + ClientTexts.t(" 人", " players");
                this.field_22793.method_1720(matrices, n, cx + colW - this.field_22793.method_1727(n) - 2f, cy, 0xFFBBBBBB);
                // Moves past the 12-pixel header line before the member rows.
                cy += 12;
                for (NetManager.PlayerInfo p : all) {
                    if (p.team != t) continue;
                    drawPlayerCardCompact(matrices, cx, cy, colW, rowH, p);
                    cy += rowH + rowGap;
                }
                // Join slot: "you are in this team" when yours, otherwise clicking lets you switch.
                this.joinW = colW; this.joinH = rowH;
                // During a match the hit boxes are cleared, so stale positions from earlier frames
                // cannot change teams.
                if (net.inMatch()) { joinX[t] = -1; joinY[t] = -1; }
                else {
                    boolean mine = myTeam == t;
                    // Records the slot under the last member, which is exactly where the click
                    // handler tests.
                    joinX[t] = cx; joinY[t] = cy;
                    int bg = mine ? 0x22000000 : 0x2255AAFF;
                    this.method_25294(matrices, cx, cy, cx + colW, cy + rowH, bg);
                    this.method_25294(matrices, cx, cy, cx + colW, cy + 1, color);
                    this.method_25294(matrices, cx, cy + rowH - 1, cx + colW, cy + rowH, color);
                    this.method_25294(matrices, cx, cy, cx + 1, cy + rowH, color);
                    this.method_25294(matrices, cx + colW - 1, cy, cx + colW, cy + rowH, color);
                    String hint = mine ? ClientTexts.t("你已在此小队", "You are in this team")
                            : ClientTexts.t("点击加入", "Click to join");
                    this.field_22793.method_1720(matrices, hint, cx + (colW - this.field_22793.method_1727(hint)) / 2,
                            cy + 7, mine ? 0xFF888888 : color);
                }
            }
        } finally { GL11.glDisable(GL11.GL_SCISSOR_TEST); }
        // Notice shown when everyone is on a single team.
        if (net.roomCode() != null && (countTeam(all, 0) == 0 || countTeam(all, 1) == 0)) {
            // Drawn just below the room box, outside the clipped area, so it stays visible
            // whatever the scroll position.
            this.drawCenteredScaled(matrices,
                    ClientTexts.t("所有人都处于一个小队中，你们将共同完成所有任务",
                            "Everyone is in one team — you will complete all tasks together"),
                    roomBottom() + 4, 0xFFFFD966, 0.85f);
        }
    }

    /**
     * Counts players whose team field equals the given team. Players with any other team value are
     * left out of both columns.
     */
    private static int countTeam(List<NetManager.PlayerInfo> all, int team) {
        int n = 0; for (NetManager.PlayerInfo p : all) if (p.team == team) n++; return n;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int max = maxScroll();
        if (max <= 0) return false;
        // Each notch moves 14 pixels, and the result is clamped to 0..max. For example, at 330
        // with max 330, scrolling down stays at 330, and one notch up gives 316.
        this.scroll = Math.max(0, Math.min(max, this.scroll - amount * 14));
        return true;
    }

    public CustomRoomScreen(class_437 parent) {
        super(parent, new class_2585(ClientTexts.t("自定义房间", "Custom Room")));
    }

    @Override
    public boolean method_25422() { return !isStarting(); }

    /**
     * The room counts as starting during the local countdown and also while MatchManager reports
     * world creation.
     */
    private boolean isStarting() { return countdownTicks > 0 || MatchManager.isCreatingWorld(); }

    @Override
    protected void method_25426() {
        super.method_25426();
        int margin = 20;
        int btnW = 74;
        int btnH = 18;
        int rowY = rowY();

        soloStartButton = new SyveVelButton(0, rowY, btnW, btnH, new class_2585(ClientTexts.t("开始", "Start")), b -> onSoloStartClicked());
        this.method_25411(soloStartButton);

        createButton = new SyveVelButton(0, rowY, btnW, btnH, new class_2585(ClientTexts.t("创建房间", "Create Room")), b -> NetManager.get().roomCreate());
        this.method_25411(createButton);

        readyButton = new SyveVelButton(0, rowY, btnW, btnH, new class_2585(ClientTexts.t("准备", "Ready")), b -> {
            NetManager.PlayerInfo me = NetManager.get().me();
            // Sends the opposite of the current ready flag. When the local player is not yet
            // listed, it sends ready.
            NetManager.get().roomReady(me == null || !me.ready);
        });
        this.method_25411(readyButton);

        joinButton = new SyveVelButton(0, rowY, btnW, btnH, new class_2585(ClientTexts.t("加入房间", "Join Room")), b -> openJoinScreen());
        this.method_25411(joinButton);

        startButton = new SyveVelButton(0, rowY, btnW, btnH, new class_2585(ClientTexts.t("开始", "Start")), b -> onMultiStartClicked());
        this.method_25411(startButton);

        settingsButton = new SyveVelButton(0, rowY, btnW, btnH, new class_2585(ClientTexts.t("设置", "Settings")), b -> openScreen(new CustomRoomSettingsScreen(this)));
        this.method_25411(settingsButton);

        leaveButton = new SyveVelButton(0, rowY, 88, 16, new class_2585(ClientTexts.t("离开房间", "Leave Room")), b -> onLeaveClicked());
        this.method_25411(leaveButton);

        // Resetting the flag lets a freshly initialised screen, for example after a resize, try to
        // connect once more.
        autoConnectRequested = false;

        // Solo / Duo / Team toggle; hidden once in a room (see updateNetState).
        modeButton = new SyveVelButton(this.field_22789 / 2 - 48, modeY(), 96, 14,
                new class_2585(modeText()), b -> { cycleMode(); b.method_25355(new class_2585(modeText())); countdownTicks = 0; });
        this.method_25411(modeButton);

        chatField = new class_342(this.field_22793, 0, 0, CHAT_W, CHAT_H,
                new class_2585(ModI18n.translate(ScreenTexts.ROOM_CHAT_HINT.getTextKey())));
        // Limits chat input to CHAT_MAX_LEN (200) characters.
        chatField.method_1880(CHAT_MAX_LEN);
        this.method_25411(chatField);
        // Gives the chat field focus at once, so typing goes to chat without a click.
        this.method_25395(chatField);

        updateNetState();
    }

    /** Positions the chat field and draws the recent chat lines above it. */
    private void drawChat(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int x = chatX(), y = chatY();
        if (chatField != null) {
            // The field is moved every frame, so it follows changes in screen height.
            chatField.field_22760 = x;
            chatField.field_22761 = y;
        }

        NetManager net = NetManager.get();
        if (!net.roomMessagesVisible()) return;

        List<String> msgs = net.roomMessages();
        // Shows at most CHAT_LINES of the newest messages, oldest at the top. With 3 messages, the
        // newest sits at y − 16 and the oldest at y − 38.
        int lines = Math.min(CHAT_LINES, msgs.size());
        for (int i = 0; i < lines; i++) {
            String line = msgs.get(msgs.size() - lines + i);
            int ly = y - 5 - (lines - i) * 11;
            this.method_25294(matrices, x - 2, ly - 2, x + CHAT_W + 2, ly + 9, 0x77000000);
            this.field_22793.method_1720(matrices, line, x, ly, 0xFFFFFF);
        }
    }

    /** Chat field sits 12px from the left edge and 8px above the bottom edge. */
    private int chatX() { return 12; }

    /**
     * With a height of 240, the field's top sits at 240 − 8 − 16 = 216.
     */
    private int chatY() { return this.field_22790 - 8 - CHAT_H; }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter is handled before super, so the chat field never receives it. The text is sent
        // instead.
        if (keyCode == 257 || keyCode == 335) { // Enter (main or keypad)
            sendChat();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Team layout: click the other team's join slot to switch sides.
        if (button == 0 && isTeamRoom() && !NetManager.get().inMatch()) {
            int myTeam = NetManager.get().myTeam();
            for (int t = 0; t < 2; t++) {
                if (joinX[t] >= 0 && myTeam != t && mouseX >= joinX[t] && mouseX <= joinX[t] + joinW
                        && mouseY >= joinY[t] && mouseY <= joinY[t] + joinH) {
                    // The click is consumed even when no room code is known, and then no team
                    // change is sent.
                    if (NetManager.get().roomCode() != null) NetManager.get().roomSetTeam(t);
                    return true;
                }
            }
        }

        // Copying needs ownership as well as a slot that has been drawn (copySlotX at least 0).
        if (button == 0 && canCopyRoomCode() && copySlotX >= 0
                && mouseX >= copySlotX && mouseX <= copySlotX + COPY_SLOT
                && mouseY >= copySlotY && mouseY <= copySlotY + COPY_SLOT) {
            copyRoomCode();
            return true;
        }

        int x = chatX(), y = chatY();
        boolean onField = button == 0 && mouseX >= x && mouseX <= x + CHAT_W && mouseY >= y && mouseY <= y + CHAT_H;
        // super runs before the chat-field check, so widgets under the cursor still get the click.
        // A click on the field is then reported as handled no matter what super returned.
        boolean handled = super.method_25402(mouseX, mouseY, button);
        if (onField) {
            // Clicking the field passes 15000 milliseconds to pokeRoomMessages before the field
            // takes focus again.
            NetManager.get().pokeRoomMessages(15000L);
            this.method_25395(chatField);
            return true;
        }
        return handled;
    }

    private void sendChat() {
        if (chatField == null) return;
        String text = chatField.method_1882();
        // The field is cleared before the send, and the text goes to roomChat exactly as typed.
        chatField.method_1852("");
        NetManager.get().roomChat(text);
    }

    /** Connecting text with a cycling dot suffix so the wait feels alive. */
    private String connectingText() {
        // Adds 1 to 4 dots, changing every 400 milliseconds. For example, 1200 ms gives 1 + (3 %
        // 4) = 4 dots.
        int dots = 1 + (int) ((System.currentTimeMillis() / 400) % 4);
        StringBuilder sb = new StringBuilder(ModI18n.translate(ScreenTexts.ROOM_CONNECTING.getTextKey()));
        for (int i = 0; i < dots; i++) sb.append('.');
        return sb.toString();
    }

    // ---- Layout: the rows below the room box are placed relative to its bottom
    //      edge, which keeps a fixed gap above the button row. ----

    public static final int MULTI_MIN = 3, MULTI_MAX = 32;

    private int roomTop() { return 52; }

    /**
     * Places the button row 8 pixels plus the 18-pixel button height above the chat field. With a
     * height of 240 that is 216 − 26 = 190.
     */
    private int rowY() { return chatY() - 8 - 18; }

    /** Mode toggle row. */
    private int modeY() { return roomBottom() + 44; }

    /**
     * The spinner, info line and mode toggle are placed at 13, 29 and 44 pixels below the room
     * box's bottom edge.
     */
    private int spinnerY() { return roomBottom() + 29; }

    private int infoY() { return roomBottom() + 13; }

    /** Bottom edge of the room card box — a fixed gap above the button row. */
    private int roomBottom() {
        // The box is always at least 60 pixels tall. For example, with a row at y = 250 the bottom
        // is max(112, 182) = 182, so the room is 130 pixels tall.
        return Math.max(roomTop() + 60, rowY() - 68);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Takes focus back for the chat field whenever another element has grabbed it.
        if (chatField != null && this.method_25399() != chatField) this.method_25395(chatField);
        if (NetManager.get().consumeRoomClosed()) {
            // A closed room sends the player to RankedHomeScreen, and the rest of the tick is
            // skipped, so no controls are updated and no countdown runs.
            openScreen(new RankedHomeScreen(getParent()));
            return;
        }
        updateNetState();
        if (countdownTicks > 0) {
            countdownTicks--;
            // Turns the remaining ticks into the whole seconds shown. After the first decrement,
            // 99 gives 98/20 + 1 = 5, 21 gives 2 and 20 gives 1, so the sounds play for 5, 4, 3, 2
            // and 1.
            int second = countdownTicks > 0 ? ((countdownTicks - 1) / 20) + 1 : 0;
            if (second != lastCountdownSecond && second > 0) {
                lastCountdownSecond = second;
                SoundCues.tick(second);
            }
            // The start action fires exactly once, on the tick the counter reaches zero. Solo
            // builds a local world, and the other modes send roomStart.
            if (countdownTicks == 0) {
                if (mode == 0) startSoloMatch();
                else NetManager.get().roomStart();
            }
        }
    }

    // ---- Networking state ----

    private void updateNetState() {
        // Works out the screen's state from the NetManager, then sets the visibility and enabled
        // state of every button and lays them out again. It runs once at init and on every tick.
        NetManager net = NetManager.get();
        boolean single = mode == 0;
        boolean online = net.isOnline();
        boolean inRoom = online && net.roomCode() != null;

        // Auto-connect once when entering a multiplayer mode.
        if (!single && !autoConnectRequested && net.state() != NetManager.State.CONNECTING) {
            autoConnectRequested = true;
            net.connect(null);
        }

        // Solo never counts as joined, even if a room code is still present.
        boolean joined = !single && inRoom;
        // Safety net: a room has formed, so never leave the local Solo/Duo toggle stuck on Solo.
        if (joined && net.playerCount() >= 2 && mode == 0) {
            mode = 1;
            countdownTicks = 0;
        }
        // Read after the mode correction above, which can clear the countdown.
        boolean starting = isStarting(); // countdown or map-gen -> lock the room controls

        setVisible(soloStartButton, single);
        setVisible(createButton, !single && !inRoom);
        setVisible(leaveButton, joined);
        // Create is shown pre-connection but only enabled once online; Leave is enabled
        // except mid-start.
        if (createButton != null) createButton.field_22763 = online && !starting;
        if (soloStartButton != null) soloStartButton.field_22763 = !starting;
        if (leaveButton != null) leaveButton.field_22763 = !starting;

        // "加入房间" is only relevant while not yet in a room.
        setVisible(joinButton, !single && !inRoom);
        if (joinButton != null) joinButton.field_22763 = online && !starting;

        if (readyButton != null) {
            this.readyButton.field_22763 = !starting;
        }
        // Only guests see Ready. The host sees Start instead, and the host's own card always reads
        // as ready.
        setVisible(readyButton, joined && !net.isOwner());
        if (readyButton != null) {
            NetManager.PlayerInfo me = net.me();
            boolean ready = me != null && me.ready;
            // The label follows the current ready flag on every tick, so it changes as soon as the
            // server's state changes.
            readyButton.method_25355(new class_2585(ClientTexts.t(ready ? "取消准备" : "准备", ready ? "Unready" : "Ready")));
        }
        // Start needs the minimum player count and every player ready.
        boolean roomFull = net.playerCount() >= minPlayersToStart();
        setVisible(startButton, joined && net.isOwner());
        if (startButton != null) startButton.field_22763 = !starting && roomFull && net.allReady();

        // Mode / settings editing: allowed in solo, outside a room, or as the room host.
        boolean canConfigure = single || !inRoom || net.isOwner();
        // The mode toggle is hidden entirely once in a room, and cycleMode also refuses to change
        // it then.
        if (modeButton != null) { setVisible(modeButton, !inRoom); modeButton.field_22763 = canConfigure && !starting; modeButton.method_25355(new class_2585(modeText())); }
        if (settingsButton != null) settingsButton.field_22763 = canConfigure && !starting;

        layoutButtons();
    }

    /** Centers the visible primary buttons in one row just above the chat box. */
    private void layoutButtons() {
        // Only visible buttons are collected, so hidden ones take no space in the row.
        java.util.List<SyveVelButton> row = new java.util.ArrayList<>();
        addIfVisible(row, soloStartButton);
        addIfVisible(row, readyButton);
        addIfVisible(row, createButton);
        addIfVisible(row, joinButton);
        addIfVisible(row, startButton);
        addIfVisible(row, settingsButton);
        if (row.isEmpty()) return;
        int gap = 6;
        // Adds up the gaps and the button widths. Three 74-pixel buttons give 3 × 74 + 2 × 6 =
        // 234, and on a 480-pixel screen the row starts at x = 123.
        int total = gap * (row.size() - 1);
        for (SyveVelButton b : row) total += b.method_25368();
        int x = (this.field_22789 - total) / 2;
        for (SyveVelButton b : row) {
            b.field_22760 = x;
            b.field_22761 = rowY();
            x += b.method_25368() + gap;
        }
        // Leave stays pinned to the bottom-right corner.
        if (leaveButton != null && leaveButton.field_22764) {
            // Places the 88 × 16 Leave button 12 pixels in from the right and bottom edges, apart
            // from the centred row.
            leaveButton.field_22760 = this.field_22789 - 12 - 88;
            leaveButton.field_22761 = this.field_22790 - 12 - 16;
        }
    }

    private static void addIfVisible(java.util.List<SyveVelButton> list, SyveVelButton b) {
        if (b != null && b.field_22764) list.add(b);
    }

    private void openJoinScreen() {
        // JoinRoomScreen gets this screen as its parent.
        if (this.field_22787 != null) this.field_22787.method_1507(new JoinRoomScreen(this));
    }

    private static void setVisible(SyveVelButton button, boolean visible) {
        if (button != null) button.field_22764 = visible;
    }

    // ---- Solo flow ----

    private void onSoloStartClicked() {
        NetManager.get().pushBoardDifficulty(CustomRoomSettingsScreen.boardDifficulty);
        SoundCues.bookPageTurn();
        // Ticks run at 20 per second, so 100 ticks is 5 seconds. tick starts the solo world when
        // the counter reaches zero.
        countdownTicks = 100; // 5s countdown
        // Resetting this ensures the first second (5) plays its sound.
        lastCountdownSecond = -1;
    }

    // ---- Multiplayer start ----

    private void onMultiStartClicked() {
        // Sends the local difficulty choice to the server before the countdown, which ends in
        // roomStart from tick.
        NetManager.get().pushBoardDifficulty(CustomRoomSettingsScreen.boardDifficulty);
        SoundCues.bookPageTurn();
        countdownTicks = 100; // 5s countdown; the room start request follows
        lastCountdownSecond = -1;
    }

    // ---- Room code copy slot ----

    /** Copy is owner-only. */
    private boolean canCopyRoomCode() {
        // Decides both whether the copy slot reacts to clicks and whether its icon is drawn at
        // full brightness.
        return NetManager.get().isOwner();
    }

    /** Square copy slot beside the room code, with a hover tooltip. */
    private void drawCopySlot(class_4587 matrices, int mouseX, int mouseY) {
        boolean canCopy = canCopyRoomCode();
        // Hover is tested separately from ownership so non-owners can get an explanatory tooltip.
        boolean overSlot = mouseX >= copySlotX && mouseX <= copySlotX + COPY_SLOT
                && mouseY >= copySlotY && mouseY <= copySlotY + COPY_SLOT;
        boolean hovered = canCopy && overSlot;
        this.method_25294(matrices, copySlotX, copySlotY, copySlotX + COPY_SLOT, copySlotY + COPY_SLOT,
                hovered ? 0xAA666666 : 0x88000000);
        this.method_25294(matrices, copySlotX, copySlotY, copySlotX + COPY_SLOT, copySlotY + 1, 0x88FFFFFF);
        this.method_25294(matrices, copySlotX, copySlotY + COPY_SLOT - 1, copySlotX + COPY_SLOT, copySlotY + COPY_SLOT, 0x88FFFFFF);
        // Item icon inside the 18px slot (1px gutter).
        com.mojang.blaze3d.systems.RenderSystem.pushMatrix();
        // Shifts by one pixel so the 16-pixel item icon sits inside the 18-pixel slot.
        com.mojang.blaze3d.systems.RenderSystem.translatef(copySlotX + 1, copySlotY + 1, 0f);
        com.mojang.blaze3d.systems.RenderSystem.scalef(1f, 1f, 1f);
        float tint = canCopy ? 1f : 0.35f; // dim the whole icon for non-owners, still present
        // The colour multiplier is applied before the item is drawn and is part of the push/pop
        // block that restores the matrix afterwards.
        com.mojang.blaze3d.systems.RenderSystem.color4f(tint, tint, tint, 1f);
        this.field_22787.method_1480().method_4023(new class_1799(class_1802.field_8674), 0, 0);
        com.mojang.blaze3d.systems.RenderSystem.popMatrix();
        if (hovered) {
            this.setTooltipFromList(java.util.Collections.singletonList(
                    new class_2585(ClientTexts.t("复制房号", "Copy room code"))));
        } else if (overSlot && !canCopy) {
            this.setTooltipFromList(java.util.Collections.singletonList(
                    new class_2585(ClientTexts.t("只有房主可以复制房号", "Only the room owner can copy the room code"))));
        }
    }

    /** Writes the live room code to the clipboard (full code, even if shown masked). */
    private void copyRoomCode() {
        NetManager net = NetManager.get();
        String code = net.roomCode();
        // With no code yet, the player is told to create a room and nothing is written to the
        // clipboard.
        if (code == null || code.isEmpty()) {
            net.localNotice(ClientTexts.t("还没有房间号可复制（先点「创建房间」）",
                    "No room code to copy yet (create a room first)"));
            return;
        }
        // Copies the real code even when the header shows it masked.
        if (this.field_22787 != null) this.field_22787.field_1774.method_1455(code);
        net.localNotice(ClientTexts.t("房间号已复制到剪贴板", "Room code copied to clipboard"));
    }

    // ---- Shared ----

    private void onLeaveClicked() {
        NetManager net = NetManager.get();
        // Leaves the server room, when there is one, then opens a brand-new instance. That resets
        // scroll, countdown, hit boxes and the connect flag, while the static mode is kept.
        if (net.roomCode() != null) net.roomLeave();
        openScreen(new CustomRoomScreen(getParent()));
    }

    private void startSoloMatch() {
        // Marks the draft as pending before the world is created. A non-null result from
        // startSoloWorld is an error key, which is translated and added to the in-game chat.
        MatchManager.markPendingDraft();
        String error = MatchManager.startSoloWorld();
        if (error != null && this.field_22787 != null && this.field_22787.field_1705 != null) {
            this.field_22787.field_1705.method_1743().method_1812(new class_2585(class_1074.method_4662(error)));
        }
    }

    // ---- Rendering ----

    @Override
    protected void drawTitle(class_4587 matrices) {
        String title = this.field_22785.getString();
        matrices.method_22903();
        // The title is drawn at 1.6× scale, so it is moved left by half its scaled width (width ×
        // 0.8) from the centre.
        matrices.method_22904(this.field_22789 / 2.0 - this.field_22793.method_1727(title) * 0.8, 16, 0);
        matrices.method_22905(1.6f, 1.6f, 1f);
        this.field_22793.method_1720(matrices, title, 0, 0, 0xFFFFFF);
        matrices.method_22909();
    }

    @Override
    public void method_25420(class_4587 matrices) {
        drawBlurredBackground();
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Draws in layers: chat, room box and header, settings summary, player grid, pre-room
        // hints, countdown or player count, then the spinner.
        int centerX = this.field_22789 / 2;

        // Bottom chat box: recent lines stacked just above the input field.
        drawChat(matrices, mouseX, mouseY, delta);

        // Room box — always present; stays empty until a room is
        // formed (Solo still shows its local player card).
        int px = 30, py = roomTop(), pw = this.field_22789 - 60, ph = roomBottom() - py;
        // The room box spans the width with 30-pixel margins, from roomTop down to roomBottom.
        this.method_25294(matrices, px, py, px + pw, py + ph, 0x4A000000);
        drawRoomBorder(matrices, px, py, pw, ph);

        NetManager net = NetManager.get();
        String code = net.roomCode();
        // Solo never treats a leftover room code as being in a room.
        boolean inRoom = mode != 0 && code != null;
        if (mode == 0) {
            drawCenteredScaled(matrices, ClientTexts.t("单人模式 · 本地对局", "Solo · Local Match"), py + 5, 0xFFFFD966, 1.5f);
        } else if (inRoom) {
            // Joined: show the room code prominently inside the header, followed by
            // the copy slot (usable by the host only).
            boolean secret = CustomRoomSettingsScreen.visibility == 0;
            String shown = ClientTexts.t("房间代码：", "Room code: ") + (secret ? "****" : code);
            drawCenteredScaled(matrices, shown, py + 5, 0xFFFFD966, 1.5f);
            // The copy slot sits 8 pixels to the right of the centred header. The text width is
            // scaled by 1.5 to match how drawCenteredScaled drew it.
            int textW = (int) (this.field_22793.method_1727(shown) * 1.5f);
            copySlotX = this.field_22789 / 2 + textW / 2 + 8;
            copySlotY = py + 2;
            drawCopySlot(matrices, mouseX, mouseY);
        } else {
            this.field_22793.method_1720(matrices, ClientTexts.t("房间", "Room"), px + 8, py + 6, 0xFFDDDDDD);
            this.field_22793.method_1720(matrices, roomInfoText(), px + 44, py + 6, 0xFFAAAAAA);
        }

        // Room settings summary, then the team or plain player grid.
        drawRoomSettingSummary(matrices, net);
        // The layout follows what the server reports about the room (roomIsTeam), not the local
        // mode.
        if (isTeamRoom()) drawTeamGrid(matrices, px, py, pw, ph);
        else drawPlayerGrid(matrices, px, py, pw, ph);

        // Pre-room instruction: only shown in the multiplayer (Duo / Team) modes.
        if (mode != 0 && !inRoom) {
            int cy = py + ph / 2;
            if (net.isOnline()) {
                // Two concrete, numbered steps so the flow is unmistakable.
                this.drawCenteredScaled(matrices, ClientTexts.t("① 点右下「创建房间」 → 把房间代码发给对方", "1) Tap \"Create Room\" below → send the code to your opponent"), cy - 12, 0xFFEEEEEE, 1.1f);
                this.drawCenteredScaled(matrices, ClientTexts.t("② 已有代码？点「加入房间」输入", "2) Already have a code? Tap \"Join Room\" to enter it"), cy + 8, 0xFFEEEEEE, 1.1f);
            } else {
                this.drawCenteredScaled(matrices, connectingText(), cy, 0xFFFFAA55, 1.2f);
            }
        }

        if (countdownTicks > 0) {
            // Same second formula as in tick. At 100 ticks it shows 5, and at 1 tick it shows 1.
            int second = ((countdownTicks - 1) / 20) + 1;
            drawCenteredScaled(matrices, ClientTexts.t("比赛将在 " + second + " 秒后开始", "Match starts in " + second + "s"), infoY() - 3, 0xFFFFD966, 1.2f);
        } else {
            drawCenteredScaled(matrices, playerCountText(), infoY(), 0xFFCCCCCC, 0.9f);
        }

        if (shouldShowSpinner()) {
            drawSpinner(matrices, centerX, spinnerY(), 6);
        }
    }

    /**
     * Two-line room settings readout. In a multiplayer room it shows the room's
     * settings as reported by the server; otherwise (solo / no room) it shows the
     * locally-configured preview.
     */
    private void drawRoomSettingSummary(class_4587 matrices, NetManager net) {
        // Each value comes from the server while in a room, and from CustomRoomSettingsScreen's
        // local statics otherwise.
        boolean inRoom = mode != 0 && net.roomCode() != null;
        int side = inRoom ? net.roomBoardSide() : CustomRoomSettingsScreen.sideOf(CustomRoomSettingsScreen.boardSize);
        int diff = inRoom ? net.roomBoardDiff() : CustomRoomSettingsScreen.boardDifficulty;
        int assign = inRoom ? net.roomBoardAssign() : CustomRoomSettingsScreen.boardAssign;
        int win = inRoom ? net.roomWinCondition() : CustomRoomSettingsScreen.winMode;
        // The win target is clamped for the rule and the board side. Outside a room, 15 is the
        // starting value before clamping.
        int winTarget = WinCondition.clampTarget(WinCondition.Rule.byId(win), side, inRoom ? net.roomWinTarget() : 15);
        int seed = inRoom ? net.roomSeedModeOf() : CustomRoomSettingsScreen.seedMode;
        String line1 = ClientTexts.t("房规：", "Rules: ") + roomGameplayText(net) + ClientTexts.t("卡板 ", "Board ") + CustomRoomSettingsScreen.describeBoardSide(side);
        // Difficulty is left out when the assignment mode is BOARD_ASSIGN_CUSTOM.
        if (assign != CustomRoomSettingsScreen.BOARD_ASSIGN_CUSTOM) {
            line1 += ClientTexts.t(" · 难度 ", " · Difficulty ") + CustomRoomSettingsScreen.describeBoardDifficulty(diff);
        }
        line1 += ClientTexts.t(" · 分配 ", " · Assignment ") + CustomRoomSettingsScreen.describeBoardAssign(assign);
        String line2 = ClientTexts.t("获胜 ", "Win: ") + CustomRoomSettingsScreen.describeWinCondition(win, winTarget)
                + ClientTexts.t(" · 种子 ", " · Seed ") + CustomRoomSettingsScreen.describeSeedMode(seed);
        this.field_22793.method_1720(matrices, line1, 30, 31, 0xFFBBBBBB);
        this.field_22793.method_1720(matrices, line2, 30, 41, 0xFFBBBBBB);
    }

    /** Readable room gameplay label (server mode id → display name). */
    private String roomGameplayText(NetManager net) {
        // Server mode 3 is shown as Deathmatch, and mode 2 as Teams in co-op or versus form. Any
        // other mode adds no text.
        int mode = net.roomMode();
        if (mode == 3) return ClientTexts.t("玩法 死斗模式 · ", "Rules: Deathmatch · ");
        if (mode == 2) {
            return net.roomIsCoop()
                    ? ClientTexts.t("玩法 组队模式（合作） · ", "Rules: Teams (Co-op) · ")
                    : ClientTexts.t("玩法 组队模式（对战） · ", "Rules: Teams (Versus) · ");
        }
        return ""; // pair (solo/duo) rooms show no gameplay line
    }

    /** Scrollable player grid. Solo shows the local player's card. */
    private void drawPlayerGrid(class_4587 matrices, int px, int py, int pw, int ph) {
        NetManager net = NetManager.get();
        boolean inRoom = mode != 0 && net.roomCode() != null;
        // In Duo or Team mode before a room exists, the box stays empty apart from the pre-room
        // hints.
        if (mode != 0 && !inRoom) return; // multiplayer room not yet created/joined

        int innerX = px + 12, innerY = py + ((mode == 0 || inRoom) ? 28 : 22);
        int innerW = pw - 24, innerH = ph - ((mode == 0 || inRoom) ? 40 : 34);
        if (innerW <= 0 || innerH <= 0) return;

        int capacity = capacity();
        // Columns are capped at the capacity, so a 2-slot Duo room uses 2 columns centred, not a
        // full-width row.
        int cols = Math.min(columns(), capacity);
        int cw = cardW(), ch = cardH(), gap = cardGap();
        int gridW = cols * (cw + gap) - gap;
        int startX = innerX + Math.max(0, (innerW - gridW) / 2);
        int contentH = contentHeight();
        // Centres short content vertically, the same way drawTeamGrid does.
        int offsetY = contentH < innerH ? (innerH - contentH) / 2 : 0;

        int scale = (int) this.field_22787.method_22683().method_4495();
        int glY = this.field_22787.method_22683().method_4507() - (innerY + innerH) * scale;
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(px * scale, glY, pw * scale, innerH * scale);
        try {
            List<NetManager.PlayerInfo> players = net.players();
            // Goes through every slot, not only the players present. Slots past the player list
            // are drawn as empty "waiting" cards.
            for (int i = 0; i < capacity; i++) {
                int x = startX + (i % cols) * (cw + gap);
                int y = innerY + offsetY + (i / cols) * (ch + gap) - (int) scroll;
                // Rows lying wholly outside the viewport are skipped. The scissor box clips the
                // ones that partly overlap.
                if (y + ch < innerY || y > innerY + innerH) continue;
                if (mode == 0) {
                    drawSoloSelfCard(matrices, x, y, cw, ch);
                } else if (i < players.size()) {
                    if (mode == 2) drawPlayerCardCompact(matrices, x, y, cw, ch, players.get(i));
                    else drawPlayerCard(matrices, x, y, cw, ch, players.get(i));
                } else {
                    drawEmptyCard(matrices, x, y, cw, ch);
                }
            }
        } finally {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }

        int max = maxScroll();
        if (max > 0) {
            int trackX = px + pw - 8;
            this.method_25294(matrices, trackX, innerY, trackX + 4, innerY + innerH, 0x33FFFFFF);
            // The knob is sized in proportion to the visible share, with a minimum of 16. For
            // example, 82 × 82 / 412 = 16.
            int knobH = Math.max(16, innerH * innerH / contentH);
            // Maps the scroll range onto the track. With innerH 82, knob 16 and max 330, scroll
            // 330 puts the knob at innerY + 66.
            int knobY = innerY + (int) (scroll * (innerH - knobH) / max);
            this.method_25294(matrices, trackX, knobY, trackX + 4, knobY + knobH, 0xAAFFFFFF);
        }
    }

    private void drawPlayerCard(class_4587 matrices, int x, int y, int w, int h, NetManager.PlayerInfo p) {
        NetManager net = NetManager.get();
        // The card is marked as the local player's when the NetManager uuid matches the player's
        // uuid string.
        boolean self = net.uuid() != null && net.uuid().equals(p.uuid);
        boolean owner = p.uuid.equals(net.ownerUuid());
        int border = self ? 0xFF55FF55 : 0x55ffffff;
        this.method_25294(matrices, x, y, x + w, y + h, self ? 0x3355FF55 : 0x22000000);
        this.method_25294(matrices, x, y, x + w, y + 1, border);
        this.method_25294(matrices, x, y + h - 1, x + w, y + h, border);
        this.method_25294(matrices, x, y, x + 1, y + h, border);
        this.method_25294(matrices, x + w - 1, y, x + w, y + h, border);

        drawHead(matrices, x + 8, y + 10, 24, uuidOf(p.uuid));
        int textX = x + 40;
        this.field_22793.method_1720(matrices, (owner ? "★ " : "") + p.nick, textX, y + 12, 0xFFFFFF);
        // The owner is always labelled as ready. Other players show their own ready flag.
        String state = owner ? ClientTexts.t("房主 · 已准备", "Host · Ready")
                : p.ready ? ClientTexts.t("已准备", "Ready")
                : ClientTexts.t("未准备", "Not ready");
        this.field_22793.method_1720(matrices, state, textX, y + 25, owner || p.ready ? 0xFF55FF55 : 0xFFff5555);
    }

    private void drawSoloSelfCard(class_4587 matrices, int x, int y, int w, int h) {
        int border = 0xFF55FF55;
        this.method_25294(matrices, x, y, x + w, y + h, 0x3355FF55);
        this.method_25294(matrices, x, y, x + w, y + 1, border);
        this.method_25294(matrices, x, y + h - 1, x + w, y + h, border);
        this.method_25294(matrices, x, y, x + 1, y + h, border);
        this.method_25294(matrices, x + w - 1, y, x + w, y + h, border);
        // Solo has no server player, so the name and face come from the local session.
        drawHead(matrices, x + 8, y + 10, 24, selfUuid());
        int textX = x + 40;
        this.field_22793.method_1720(matrices, "★ " + playerName(), textX, y + 12, 0xFFFFFF);
        this.field_22793.method_1720(matrices, "房主 · 已准备", textX, y + 25, 0xFF55FF55);
    }

    /** Compact player row used in team layouts. */
    private void drawPlayerCardCompact(class_4587 matrices, int x, int y, int w, int h, NetManager.PlayerInfo p) {
        NetManager net = NetManager.get();
        boolean self = net.uuid() != null && net.uuid().equals(p.uuid);
        boolean owner = p.uuid.equals(net.ownerUuid());
        int border = self ? 0xFF55FF55 : 0x55ffffff;
        this.method_25294(matrices, x, y, x + w, y + h, self ? 0x3355FF55 : 0x22000000);
        this.method_25294(matrices, x, y, x + w, y + 1, border);
        this.method_25294(matrices, x, y + h - 1, x + w, y + h, border);
        this.method_25294(matrices, x, y, x + 1, y + h, border);
        this.method_25294(matrices, x + w - 1, y, x + w, y + h, border);
        // A two-pixel team stripe on the left edge appears only when the team is 0 or higher.
        if (p.team >= 0) this.method_25294(matrices, x, y, x + 2, y + h, p.team == 0 ? 0xFF55AAFF : 0xFFffa544);
        drawHead(matrices, x + 5, y + 3, 16, uuidOf(p.uuid));
        String name = (owner ? "★ " : "") + p.nick;
        String state = (!owner && !p.ready) ? ClientTexts.t("未准备", "Not ready") : ClientTexts.t("已准备", "Ready");
        int stateW = this.field_22793.method_1727(state);
        // Room left for the name after the 23-pixel head area, the state text and padding. A
        // 150-pixel card with 30-pixel state text leaves 84 pixels.
        int nameMax = w - 24 - stateW - 12;
        // Names that are too wide are trimmed to nameMax so they do not run into the right-aligned
        // state text.
        if (this.field_22793.method_1727(name) > nameMax) name = this.field_22793.method_27523(name, nameMax);
        this.field_22793.method_1720(matrices, name, x + 23, y + 7, 0xFFFFFF);
        this.field_22793.method_1720(matrices, state, x + w - stateW - 6, y + 7, (owner || p.ready) ? 0xFF55FF55 : 0xFFff5555);
    }

    private void drawEmptyCard(class_4587 matrices, int x, int y, int w, int h) {
        this.method_25294(matrices, x, y, x + w, y + h, 0x22000000);
        this.method_25294(matrices, x, y, x + w, y + 1, 0x33ffffff);
        this.method_25294(matrices, x, y + h - 1, x + w, y + h, 0x33ffffff);
        this.method_25294(matrices, x, y, x + 1, y + h, 0x33ffffff);
        this.method_25294(matrices, x + w - 1, y, x + w, y + h, 0x33ffffff);
        this.field_22793.method_1720(matrices, "等待加入…", x + 12, y + h / 2 - 4, 0xFF888888);
    }

    private void drawRoomBorder(class_4587 matrices, int x, int y, int w, int h) {
        this.method_25294(matrices, x, y, x + w, y + 1, 0x66FFFFFF);
        this.method_25294(matrices, x, y + h - 1, x + w, y + h, 0x66FFFFFF);
        this.method_25294(matrices, x, y, x + 1, y + h, 0x66FFFFFF);
        this.method_25294(matrices, x + w - 1, y, x + w, y + h, 0x66FFFFFF);
    }

    private boolean shouldShowSpinner() {
        // Shown while a multiplayer room is still waiting for enough players to start.
        if (mode == 0) return false;
        NetManager net = NetManager.get();
        String code = net.roomCode();
        if (code == null || code.isEmpty()) return false;
        return net.playerCount() < minPlayersToStart();
    }

    private String playerCountText() {
        int capacity = capacity();
        // Solo always counts one player. Other modes show the server's count against the capacity.
        int n = mode == 0 ? 1 : NetManager.get().playerCount();
        return ClientTexts.t("比赛玩家：", "Players: ") + n + " / " + capacity;
    }

    private String roomInfoText() {
        if (mode == 0) return ClientTexts.t("单人模式（本地开局）", "Solo (local match)");
        NetManager net = NetManager.get();
        if (!net.isOnline()) return ClientTexts.t("未连接服务器…", "Not connected to server…");
        if (net.roomCode() == null) return "未加入房间（点右下「创建房间」或「加入房间」）";
        if (CustomRoomSettingsScreen.visibility == 0) return "房间代码：****";
        return "房间代码：" + net.roomCode();
    }

    private void cycleMode() {
        // The mode is locked while a room code exists. Otherwise it steps 0 → 1 → 2 → 0.
        if (NetManager.get().roomCode() != null) return;
        mode = (mode + 1) % 3;
    }

    static String modeText() {
        return ClientTexts.t("比赛人数：", "Players: ")
                + ClientTexts.t(mode == 0 ? "单人" : mode == 1 ? "双人" : "多人组队",
                mode == 0 ? "Solo" : mode == 1 ? "Duo" : "Team");
    }

    /** 8-dot spinner: phase-shifted fade + a size pulse so the "pending" state reads clearly. */
    private void drawSpinner(class_4587 matrices, int centerX, int centerY, int radius) {
        int dots = 8;
        // The pattern moves on one dot every 90 milliseconds.
        long phaseTick = System.currentTimeMillis() / 90;
        for (int i = 0; i < dots; i++) {
            int phase = (int) ((i + phaseTick) % dots);
            // Phase 0 is the leading dot: f is 1, so alpha is 255 and size 4. Phase 7 gives f
            // 0.125, so alpha is 48 + 25 = 73 and size 2.
            float f = (float) (dots - phase) / dots; // 1.0 head -> ~0 tail
            int alpha = (int) (48 + 207 * f);
            int size = phase == 0 ? 4 : (phase <= 2 ? 3 : 2);
            // Dots start at the top (−π/2) and go clockwise in screen coordinates.
            double angle = (2 * Math.PI * i / dots) - Math.PI / 2;
            int x = centerX + (int) Math.round(Math.cos(angle) * radius);
            int y = centerY + (int) Math.round(Math.sin(angle) * radius);
            this.method_25294(matrices, x - size / 2, y - size / 2, x + size / 2, y + size / 2,
                    (alpha << 24) | 0xFFFFFF);
        }
    }

    private void drawHead(class_4587 matrices, int x, int y, int size, UUID uuid) {
        SkinManager.drawFace(matrices, SkinManager.skin(uuid), x, y, size);
    }

    /**
     * Accepts a UUID with or without dashes. It must have exactly 32 hex digits after the dashes
     * are removed, read as two unsigned 64-bit halves. Any other input, or a parse failure, gives
     * null.
     */
    static UUID uuidOf(String raw) {
        if (raw == null || raw.isEmpty()) return null;
        try {
            String s = raw.replace("-", "");
            if (s.length() != 32) return null;
            return new UUID(Long.parseUnsignedLong(s.substring(0, 16), 16),
                    Long.parseUnsignedLong(s.substring(16), 16));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the session or its profile is missing or the lookup throws, and drawHead
     * passes that straight on to SkinManager.
     */
    private UUID selfUuid() {
        try {
            class_320 session = this.field_22787.method_1548();
            return session == null ? null : session.method_1677().getId();
        } catch (Exception e) {
            return null;
        }
    }

    private String playerName() {
        try {
            String name = this.field_22787.method_1548().method_1676();
            // Falls back to a fixed label when the session name is missing, empty or cannot be
            // read.
            return name != null && !name.isEmpty() ? name : "玩家";
        } catch (Exception e) {
            return "玩家";
        }
    }

    private void drawCenteredScaled(class_4587 matrices, String text, int y, int color, float scale) {
        // Uses the scaled width, so the left edge puts the scaled text centred on the screen.
        int w = (int) (this.field_22793.method_1727(text) * scale);
        matrices.method_22903();
        matrices.method_22904(this.field_22789 / 2.0 - (double) w / 2, y, 0);
        matrices.method_22905(scale, scale, 1f);
        this.field_22793.method_1720(matrices, text, 0, 0, color);
        matrices.method_22909();
    }

    private void drawBlurredBackground() {
        drawCoverBackground(BACKGROUND_BLUR, BG_W, BG_H);
    }
}
