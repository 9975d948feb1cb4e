/*
 * Runs the client side of an online draft. Each tick call advances the OnlineDraft through
 * tickLocal(), clicks become picks, and rendering reads the draft's options, its chosen list and
 * each slot's picker id. Layout and hit-testing both come from DraftScreen's static helpers with
 * BOARD_SIDE, so drawing and clicking share one geometry. Once the draft reports finished, the
 * screen counts revealTicks, shows one more board cell every REVEAL_STEP, then calls
 * MatchManager.finishOnlineDraftAfterReveal() and closes itself. Board cells are tinted by who
 * picked them: the local player, a teammate, an opponent, or no one.
 */
package com.syvevel.client.gui.screen;

import com.syvevel.client.MatchManager;
import com.syvevel.client.SoundCues;
import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.net.NetManager;

import java.util.List;

import net.minecraft.class_161;
import net.minecraft.class_2585;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * 联机选牌：按出场顺序轮流在 A/B 中选一张，自己的选择发给服务端，别人的选择由服务端转来；
 * 卡板预览按选手着色。选完后逐格揭晓卡板，演出结束时交给
 * {@link MatchManager#finishOnlineDraftAfterReveal()} 进入开局倒计时。
 * 本地模拟（brdraft）时由本界面推进 {@link OnlineDraft}，模拟对手总选 A。
 */
public class OnlineDraftScreen extends BaseScreen {
    /** 卡板边长，开局时由 MatchManager 写入。 */
    public static int BOARD_SIDE = 5;

    /** 揭晓时每格间隔的 tick 数，以及全部揭晓后的停留 tick 数（合计不超过 MatchManager 的 120 tick 兜底）。 */
    private static final int REVEAL_STEP = 2, REVEAL_HOLD = 10;
    /**
     * ARGB tints for board cells. SYSTEM marks slots whose picker id is null or empty.
     */
    private static final int MINE = 0xAA22AA22, TEAM = 0xAA2266AA, OPPONENT = 0xAAAA2222, SYSTEM = 0xAA555555;

    private final OnlineDraft draft;
    /** 已把自己的选择发给服务端的轮次，防止重复发送。 */
    private int sentSlot = -1;
    /** 揭晓演出已走的 tick 数。 */
    private int revealTicks = 0;

    /**
     * In this class, simulated only adds a suffix to the title.
     */
    public OnlineDraftScreen(class_437 parent, OnlineDraft draft, boolean simulated) {
        super(parent, new class_2585(ModI18n.translate(ScreenTexts.DRAFT_TITLE.getTextKey())
                + (simulated ? ClientTexts.t("（模拟）", " (simulation)") : "")));
        this.draft = draft;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        // Only a left click (button 0) during the local player's turn counts, and only once per
        // slot. If sentSlot equals the current slot, this turn's pick was already sent.
        if (button != 0 || !draft.isMyTurn() || sentSlot == draft.slot()) return false;
        int which = DraftScreen.cardAt(this.field_22789, this.field_22790, BOARD_SIDE, mouseX, mouseY);
        // cardAt gives a negative value when the click misses both cards, 0 for A and 1 for B.
        // Clicking where B would be does nothing when there is no B.
        if (which < 0 || (which == 1 && draft.optionB() == null)) return false;
        // Recorded before pick(), so a second click in the same slot is ignored even if the draft
        // has not moved on yet.
        sentSlot = draft.slot();
        draft.pick(which);
        SoundCues.select();
        return true;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Advances the draft on every tick call, including after it has finished.
        draft.tickLocal();
        if (!draft.isFinished()) return;
        // The reveal length grows with the board. For example, 25 chosen cells × 2 ticks + 10 = 60
        // ticks before the hand-off.
        if (++revealTicks >= draft.chosen().size() * REVEAL_STEP + REVEAL_HOLD) {
            MatchManager.finishOnlineDraftAfterReveal();
            // Passing null closes this screen once the match flow has taken over.
            openScreen(null);
        }
    }

    @Override
    protected void renderContent(class_4587 matrices, int mouseX, int mouseY, float delta) {
        int w = this.field_22789, h = this.field_22790;
        // Horizontal centre of the area left of the board. Every text line uses it.
        int areaCx = (DraftScreen.MARGIN + DraftScreen.boardX(w, h, BOARD_SIDE)) / 2;
        List<class_161> chosen = draft.chosen();
        int[] colors = new int[chosen.size()];
        int mine = 0, team = 0, opponents = 0;
        for (int i = 0; i < colors.length; i++) {
            // Each chosen slot is coloured by its picker id and counted for the tally lines below.
            String by = draft.pickedBy(i);
            if (by == null || by.isEmpty()) colors[i] = SYSTEM;
            else if (by.equals(draft.me())) { colors[i] = MINE; mine++; }
            else if (isTeammate(by)) { colors[i] = TEAM; team++; }
            else { colors[i] = OPPONENT; opponents++; }
        }

        if (draft.isFinished()) {
            drawCenteredString(matrices, ModI18n.translate(ScreenTexts.DRAFT_FINISHED.getTextKey()), areaCx, 28, 0xFFFFD866);
            // The reveal: one more cell every REVEAL_STEP ticks.
            int shown = Math.min(chosen.size(), revealTicks / REVEAL_STEP + 1);
            DraftScreen.drawBoard(this.field_22787, matrices, chosen.subList(0, shown), w, h, BOARD_SIDE, colors);
            return;
        }

        // Rounds the remaining milliseconds up to whole seconds: 1 ms shows 1, 1000 shows 1, 1001
        // shows 2. Zero or negative values down to -999 show 0. The text turns red at 3 seconds or
        // less.
        int seconds = (int) ((draft.remainingMillis() + 999L) / 1000L);
        drawCenteredString(matrices, ModI18n.translate(ScreenTexts.DRAFT_ROUND.getTextKey(), draft.slot() + 1, draft.total())
                + "   " + ModI18n.translate(ScreenTexts.DRAFT_SELECTION_ENDS.getTextKey(), seconds), areaCx, 28,
                seconds <= 3 ? 0xFFFF5555 : 0xFFFFFFFF);
        boolean myTurn = draft.isMyTurn();
        // A card is hover-highlighted only on the local player's turn. Otherwise -1 is passed so
        // no card is highlighted.
        DraftScreen.drawCards(this.field_22787, matrices, draft.optionA(), draft.optionB(), w, h, BOARD_SIDE,
                myTurn ? DraftScreen.cardAt(w, h, BOARD_SIDE, mouseX, mouseY) : -1);

        int y = DraftScreen.TOP + DraftScreen.CARD_H + 8;
        String turn;
        int color;
        // If it is not the local player's turn and the countdown reads 0, the system is shown as
        // picking.
        if (myTurn) { turn = ScreenTexts.DRAFT_MY_TURN.getTextKey(); color = 0xFF55FF55; }
        else if (seconds == 0) { turn = ScreenTexts.DRAFT_SYSTEM_PICKING.getTextKey(); color = 0xFFFFCC66; }
        else if (NetManager.get().roomIsCoop()) { turn = ScreenTexts.DRAFT_COOP_WAITING.getTextKey(); color = 0xFFBBBBBB; }
        else { turn = ScreenTexts.DRAFT_WAITING.getTextKey(); color = 0xFFBBBBBB; }
        drawCenteredString(matrices, ModI18n.translate(turn), areaCx, y, color);

        // The team figure adds the local player's picks to the teammates', so it is the whole
        // team's total. It is shown only in team rooms.
        String counts = ModI18n.translate(ScreenTexts.DRAFT_MY_COUNT.getTextKey(), mine) + "   "
                + (NetManager.get().roomIsTeam() ? ModI18n.translate(ScreenTexts.DRAFT_TEAM_COUNT.getTextKey(), mine + team) + "   " : "")
                + ModI18n.translate(ScreenTexts.DRAFT_OPP_COUNT.getTextKey(), opponents);
        drawCenteredString(matrices, counts, areaCx, y + 12, 0xFFDDDDDD);

        // The latest pick, so the other side's choice shows as it arrives.
        int last = chosen.size() - 1;
        // The latest pick's line is drawn only when that entry's method_686() is non-null, because
        // its name text is read from that value.
        if (last >= 0 && chosen.get(last).method_686() != null) {
            drawCenteredString(matrices, pickerName(draft.pickedBy(last)) + ": "
                    + chosen.get(last).method_686().method_811().getString(), areaCx, y + 24, 0xFFAAAAAA);
        }
        DraftScreen.drawBoard(this.field_22787, matrices, chosen, w, h, BOARD_SIDE, colors);
    }

    /**
     * False when myTeam() is negative or the id is not in NetManager's player list. Otherwise it
     * compares that player's team with the local team.
     */
    private static boolean isTeammate(String id) {
        NetManager net = NetManager.get();
        if (net.myTeam() < 0) return false;
        for (NetManager.PlayerInfo p : net.players()) if (id.equals(p.uuid)) return p.team == net.myTeam();
        return false;
    }

    /**
     * A null or empty id means the system picked, the local id reads as "You", and other ids
     * resolve to the nick in the player list. An unknown id falls back to "Opponent".
     */
    private String pickerName(String id) {
        if (id == null || id.isEmpty()) return ModI18n.translate(ScreenTexts.DRAFT_SYSTEM_DONE.getTextKey());
        if (id.equals(draft.me())) return ClientTexts.t("你", "You");
        for (NetManager.PlayerInfo p : NetManager.get().players()) if (id.equals(p.uuid)) return p.nick;
        return ClientTexts.t("对手", "Opponent");
    }
}
