/*
 * Opens each mod screen in the client run by Harness and drives it through mouse presses and cmd
 * text commands. It then checks the effects on DraftPhase, NetManager and the game server, with
 * screen text read back through cmd("screen"). Harness.start runs once per class. Each test starts
 * online outside any room, and its screen is closed afterwards. Peer objects act as the other
 * player: they send messages with say and wait for server messages with await.
 */
package com.syvevel.client.gui.screen;

import com.google.gson.JsonObject;
import com.syvevel.client.MatchManager;
import com.syvevel.client.domain.AdvancementIndex;
import com.syvevel.client.domain.CustomTask;
import com.syvevel.client.domain.DraftPhase;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.domain.WinCondition;
import net.minecraft.class_161;
import net.minecraft.class_339;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static com.syvevel.client.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

/** Each screen opened in the stand-in client, driven by clicks and typing; online ones against the stand-in game server. */
class ScreenTest {
    /**
     * Shared by every test in the class, so it runs once.
     */
    @BeforeAll static void up() throws Exception {
        start();
    }

    @AfterEach void close() throws Exception {
        // Closes whatever screen the test left, so the next test starts without one.
        open(null);
    }

    @BeforeEach void online() throws Exception {
        // Leaves on the client thread. A room kept from an earlier test would change player counts
        // and turn order.
        run(() -> { if (net.roomCode() != null) net.roomLeave(); });
        waitFor(net::isOnline);
    }

    /**
     * Sends a mouse press to the open screen on the client thread and returns whether the screen
     * handled it. Tests use false to show that a click was refused.
     */
    static boolean click(double x, double y, int button) throws Exception {
        return onClient(() -> mc.field_1755.method_25402(x, y, button));
    }

    /**
     * Every custom task as a class_161, giving a pool whose ids are known to the tests.
     */
    static List<class_161> taskPool() {
        List<class_161> pool = new ArrayList<>();
        for (CustomTask t : CustomTask.all()) pool.add(t.toAdvancement());
        return pool;
    }

    @Test void draftPickAdvancesAndTimeOutPicksA() throws Exception {
        // Drops any draft MatchManager holds. It sets both the rule side and the screen's static
        // board side to 3, so the draft has 9 rounds.
        MatchManager.cancelDraft();
        WinCondition.setSide(3);
        DraftScreen.BOARD_SIDE = 3;
        DraftPhase phase = new DraftPhase(taskPool(), 7L);
        open(new DraftScreen(null, phase));
        class_161 b = phase.getOptionB();
        // the middle of card B
        int x = 0;
        while (DraftScreen.cardAt(mc.field_1755.field_22789, mc.field_1755.field_22790, 3, x, 90) != 1) x++;
        assertTrue(click(x + 20, 90, 0));
        assertEquals(List.of(b), phase.getChosen());
        assertTrue(cmd("screen").contains("Round 2/9"));
        class_161 a = phase.getOptionA();
        // No click this round: the round timer runs out and the timeout picks option A. The
        // remaining time is then back within 2 seconds of ROUND_MS.
        waitFor(() -> phase.getChosen().size() == 2);
        assertSame(a, phase.getChosen().get(1));
        assertTrue(phase.getRemainingMillis() > DraftPhase.ROUND_MS - 2000);
    }

    @Test void onlinePickReachesTheServerAndTheOtherPickShows() throws Exception {
        Peer p = new Peer("Dee");
        p.reportDraft(ranked(p));
        p.await("draft.start");
        waitFor(() -> mc.field_1755 instanceof OnlineDraftScreen);
        OnlineDraft od = net.draft();
        int x = 0;
        while (DraftScreen.cardAt(mc.field_1755.field_22789, mc.field_1755.field_22790, OnlineDraftScreen.BOARD_SIDE, x, 90) != 1) x++;
        // For the first two slots, whichever side has the turn picks. On the local turn, the click
        // on B reaches the server as draft.picked with this client's uuid and choice 1.
        for (int slot = 0; slot < 2; slot++) {
            int s = slot;
            waitFor(() -> od.slot() == s);
            if (onClient(od::isMyTurn)) {
                assertTrue(click(x + 20, 90, 0));
                JsonObject picked = p.await("draft.picked");
                assertEquals(net.uuid(), picked.get("by").getAsString());
                assertEquals(1, picked.get("choice").getAsInt());
            } else {
                // On the peer's turn the local click is refused, and the peer picks B through the
                // server instead.
                assertFalse(click(x + 20, 90, 0));
                p.say("draft.pick", "slot", s, "choice", 1);
                p.await("draft.picked");
                waitFor(() -> od.slot() == s + 1);
                String title = od.chosen().get(s).method_686().method_811().getString();
                // After the peer's pick, the screen lists that pick under the peer's name and
                // shows an opponent count of 1.
                assertTrue(cmd("screen").contains("Dee: " + title));
                assertTrue(cmd("screen").contains("Opponent: 1"));
            }
        }
    }

    @Test void forfeitEndsTheMatchForTheForfeitingSide() throws Exception {
        Peer p = new Peer("Fay");
        // Puts both players in a ranked match, so there is a match to forfeit.
        ranked(p);
        open(new AbandonMatchScreen(null));
        assertTrue(cmd("screen").contains("Forfeiting counts as a loss"));
        cmd("click Forfeit");
        JsonObject end = p.await("match.end");
        assertTrue(end.get("abandoned").getAsBoolean());
        // The forfeiting side loses: the winner is the peer, and the client leaves the match with
        // the abandoned flag set and the screen closed.
        assertEquals(p.uuid, end.get("winner").getAsString());
        waitFor(() -> !net.inMatch());
        assertTrue(net.lastMatchAbandoned());
        assertFalse(mc.field_1755 instanceof AbandonMatchScreen);
    }

    @Test void joinedCodeEntersTheRoomAndAnEmptyCodeDoesNothing() throws Exception {
        Peer host = new Peer("Hal");
        // The host creates a room with mode 1 and 2 slots, and the server's reply carries the room
        // code.
        host.say("room.create", "mode", 1, "slots", 2);
        String code = host.await("room").get("code").getAsString();
        open(new JoinRoomScreen(null));
        // Join with an empty field: after 300 ms there is still no room and the screen stays open.
        cmd("click Join");
        Thread.sleep(300);
        assertNull(net.roomCode());
        assertTrue(mc.field_1755 instanceof JoinRoomScreen);
        // The code is typed in lower case and still joins the room whose code the server reported.
        cmd("type " + code.toLowerCase());
        waitFor(() -> mc.field_1755.widgets().get(1).field_22763);
        cmd("click Join");
        waitFor(() -> code.equals(net.roomCode()));
        assertEquals(2, net.playerCount());
        assertFalse(mc.field_1755 instanceof JoinRoomScreen);
    }

    @Test void leaderboardPages() throws Exception {
        // Eleven extra players make the board longer than one page of ten, so a second page
        // exists.
        for (int i = 0; i < 11; i++) new Peer("Lb" + i);
        open(new LeaderboardScreen(null));
        waitFor(() -> net.leaderboard() != null);
        assertTrue(cmd("screen").contains("Page 1/"));
        assertEquals(10, net.leaderboard().size());
        // The tenth entry of page 1 is on screen. After ">", page index 1 shows as "Page 2/".
        assertTrue(cmd("screen").contains(net.leaderboard().get(9).nick));
        waitFor(() -> mc.field_1755.widgets().get(1).field_22763);
        cmd("click >");
        waitFor(() -> net.leaderboard() != null && net.leaderboardPage() == 1);
        assertTrue(cmd("screen").contains("Page 2/"));
        assertTrue(cmd("screen").contains(net.leaderboard().get(0).nick));
    }

    @Test void customCellSetInTheEditorIsTheCellTheNextCustomMatchUses() throws Exception {
        // Custom board assignment with cleared cells. The keyword is custom task 5's id, and the
        // expected cell is the first AdvancementIndex match for it.
        CustomRoomSettingsScreen.boardSize = 0;
        CustomRoomSettingsScreen.boardAssign = CustomRoomSettingsScreen.BOARD_ASSIGN_CUSTOM;
        CustomRoomSettingsScreen.clearCustomCells();
        String keyword = CustomTask.all().get(5).getId();
        String expected = AdvancementIndex.filter(keyword).get(0).id;
        open(new CustomBoardScreen(null));
        cmd("type " + keyword);
        class_339 search = mc.field_1755.widgets().get(0);
        // Clicks 10 px below the bottom of the search box, where the first result is listed. That
        // sets custom cell 0 for size 3.
        assertTrue(click(search.field_22760 + 5, search.field_22761 + search.method_25364() + 10, 0));
        assertEquals(expected, CustomRoomSettingsScreen.customCells(3)[0]);
        WinCondition.setSide(3);
        // With the custom assignment, the cell picked in the editor becomes the first of the nine
        // cells on the built board.
        List<class_161> board = MatchManager.buildBoardForAssign(taskPool(), 1L);
        assertEquals(9, board.size());
        assertEquals(expected, board.get(0).method_688().toString());
    }
}
