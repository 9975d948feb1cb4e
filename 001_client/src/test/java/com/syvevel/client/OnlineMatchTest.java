/*
 * Plays online matches through the console against the harness server, with Peer connections
 * acting as the opponent: say sends a message, await blocks for the next message of a type, and
 * send pushes a raw binary frame. A match goes from matchmaking or a room through
 * OpponentWaitScreen, a draft report, the countdown and play to match.end and ResultScreen. play()
 * covers that path when no cards are drafted. The tests share one client in order: test 2 creates
 * a room that Pia joins, and test 3 starts another match in that same room.
 */
package com.syvevel.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.domain.BingoCell;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.gui.screen.*;
import com.syvevel.client.util.ClientUtils;
import net.minecraft.class_161;
import net.minecraft.class_339;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.ArrayList;
import java.util.List;

import static com.syvevel.client.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

/** Online matches as a player runs them from the console, against the game server stand-in with a peer as the opponent. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OnlineMatchTest {
    /**
     * Static because test 3 plays in the room that test 2 created and Pia joined.
     */
    static Peer pia;

    @BeforeAll static void up() throws Exception {
        start();
        waitFor(() -> on(RankedHomeScreen.class));
    }

    static boolean vanilla(class_161 a) {
        // True only for a non-null advancement whose id has the minecraft namespace.
        return a != null && a.method_688().toString().startsWith("minecraft:");
    }

    /** An auto-board match from match.start on: the client's world is ready and waits, the peer's too, countdown, play. */
    static void play(Peer p) throws Exception {
        waitFor(() -> on(OpponentWaitScreen.class));
        // The peer's report, with the same board version 16 sent on match.join, is what lets the
        // server send match.countdown.
        p.say("draft.report", "boardVer", 16);
        p.await("match.countdown");
        waitFor(MatchManager::isPlaying);
    }

    static JsonObject resultOf(JsonObject end, String uuid) {
        for (JsonElement e : end.getAsJsonArray("results"))
            if (uuid.equals(e.getAsJsonObject().get("uuid").getAsString())) return e.getAsJsonObject();
        // Fails, naming the uuid, when no result entry carries it.
        throw new AssertionError(uuid);
    }

    @Test @Order(1) void rankedMatchFromTheLobbyEndsWithResultsAndAHistoryEntryInTheProfile() throws Exception {
        Peer pat = new Peer("Pat");
        cmd("click Ranked");
        cmd("click Start Matchmaking");
        assertTrue(net.isMatchmaking());
        // With the client already queued, Pat's join pairs the two; the code from match.found must
        // come back in match.accept before match.start.
        pat.say("match.join", "mode", 1, "board", 1, "boardVer", 16);
        String code = pat.await("match.found").get("code").getAsString();
        waitFor(() -> cmd("screen").matches("(?s).*Opponent found!\n  \\S+ \\| Pat\n.*"));
        pat.say("match.accept", "code", code);
        JsonObject start = pat.await("match.start");

        waitFor(() -> on(OpponentWaitScreen.class));
        // reportDraft returns the pairs the peer reported, and the server must echo exactly those
        // in draft.start.
        JsonArray pairs = pat.reportDraft(start);
        assertEquals(pairs, pat.await("draft.start").get("pairs"));
        waitFor(() -> on(OnlineDraftScreen.class));
        OnlineDraft od = net.draft();
        for (int s = 0; s < pairs.size(); s++) {
            int slot = s;
            // Each slot waits until the shared draft reaches it; on Pat's turn Pat takes choice 1,
            // otherwise the click below picks.
            waitFor(() -> od.slot() == slot);
            if (!onClient(od::isMyTurn)) {
                pat.say("draft.pick", "slot", s, "choice", 1);
                continue;
            }
            // a player's click on a card: B (scanning from the right) when it is a vanilla advancement, else A
            boolean b = !vanilla(od.optionA()) && vanilla(od.optionB());
            run(() -> {
                int w = mc.field_1755.field_22789;
                // Probes x in steps of 5 along y = 90, from the left edge for A or the right edge
                // for B, and stops at the first click a widget accepts; the loop body is empty.
                for (int x = b ? w - 1 : 0; x >= 0 && x < w && !mc.field_1755.method_25402(x, 90, 0); x += b ? -5 : 5);
            });
        }
        JsonArray picks = pat.await("draft.done").getAsJsonArray("picks");
        waitFor(MatchManager::isPlaying);

        List<String> board = new ArrayList<>(), mine = new ArrayList<>();
        for (BingoCell c : MatchManager.getCurrent().orElseThrow().getBoard().getCells()) board.add(c.getAdvancementId());
        for (JsonElement id : picks) assertTrue(board.contains(id.getAsString()), id.toString());
        // The first two vanilla cells are completed from the console, which the HUD shows as
        // Progress 2/15.
        for (String id : board) if (id.startsWith("minecraft:") && mine.size() < 2) mine.add(id);
        for (String id : mine) cmd("advance " + id);
        assertTrue(cmd("hud").contains("Progress 2/15"));
        // Fifteen frames, first byte 1 and second the cell index 0 to 14, give Pat 15 cells; the
        // server then ends the match with Pat as winner.
        for (int i = 0; i < 15; i++) pat.send(new byte[]{1, (byte) i});
        JsonObject end = pat.await("match.end");
        assertEquals(pat.uuid, end.get("winner").getAsString());
        waitFor(() -> !net.inMatch());
        JsonObject me = resultOf(end, net.uuid());
        assertEquals(2, me.get("cells").getAsInt());
        assertEquals(15, resultOf(end, pat.uuid).get("cells").getAsInt());
        // The client's stored delta equals the server's result for its uuid and is negative, as
        // for a loss.
        assertEquals(me.get("scoreDelta").getAsInt(), net.lastMyDelta());
        assertTrue(net.lastMyDelta() < 0);
        assertEquals(15, net.lastOppCells());

        // Index 0 holds the newest match, here the loss to Pat.
        PlayerStats.MatchRecord rec = PlayerStats.get().history.get(0);
        assertTrue(!rec.won && rec.ranked && rec.cellsDone == 2 && rec.oppCellsDone == 15 && "Pat".equals(rec.oppName));
        // Pat's 15 cells appear as 15 set bits in the recorded opponent mask.
        assertEquals(15, Long.bitCount(rec.oppMask));
        assertEquals(net.lastMyScore(), PlayerStats.get().score);
        waitFor(() -> on(ResultScreen.class));
        String result = cmd("screen");
        // The line shows the delta, then the new score; Pat's gain follows a full-width colon.
        assertTrue(result.contains("Your score: " + net.lastMyDelta() + "  →  " + net.lastMyScore()) && result.contains("Pat：+"), result);
        cmd("click 0");
        waitFor(() -> on(RankedHomeScreen.class));
        cmd("click Profile");
        String shown = cmd("screen");
        assertTrue(shown.contains("| Loss\n") && shown.contains("| Ranked\n"), shown);
        cmd("key escape");
    }

    @Test @Order(2) void roomMatchRelaysChatCleansThePauseMenuChangesSeedByVoteAndIsForfeited() throws Exception {
        // Random assignment skips the draft, so play() goes from the wait screen straight to the
        // countdown.
        CustomRoomSettingsScreen.boardAssign = CustomRoomSettingsScreen.BOARD_ASSIGN_RANDOM;
        cmd("click 自定义");
        cmd("click Create Room");
        waitFor(() -> net.roomCode() != null);
        pia = new Peer("Pia");
        pia.say("room.join", "code", net.roomCode());
        pia.say("room.ready", "ready", true);
        waitFor(() -> net.playerCount() == 2 && net.allReady());
        cmd("click Start");
        play(pia);

        cmd("chat hello all");
        // Chat in a room match is relayed to the peer as room.message.
        assertEquals("hello all", pia.await("room.message").get("msg").getAsString());

        cmd("key escape");
        String menu = cmd("screen");
        // The online pause menu disables LAN, offers Forfeit, and has neither Save and Quit nor
        // Disconnect.
        assertTrue(menu.contains("Open to LAN (inactive)") && menu.contains("] Forfeit\n")
                && !menu.contains("Save and Quit") && !menu.contains("Disconnect"), menu);
        run(() -> {
            for (class_339 a : mc.field_1755.widgets())
                for (class_339 b : mc.field_1755.widgets())
                    assertFalse(a != b && a.field_22760 < b.field_22760 + b.method_25368() && b.field_22760 < a.field_22760 + a.method_25368()
                            && a.field_22761 < b.field_22761 + b.method_25364() && b.field_22761 < a.field_22761 + a.method_25364(), menu);
        });
        cmd("click Change Seed");
        assertEquals(1, pia.await("seed.vote").get("votes").getAsInt());
        cmd("key escape");
        // While the vote is pending, the seed button is inactive.
        assertTrue(cmd("screen").contains("Seed: waiting (inactive)"));
        cmd("key escape");
        // Pia's vote carries it, and the server restarts the match; the first element of its seed
        // array must become the world seed.
        pia.say("seed.vote");
        JsonObject reseed = pia.await("match.start");
        play(pia);
        assertEquals(reseed.getAsJsonArray("seed").get(0).getAsLong(), (long) onClient(ClientUtils::getCurrentWorldSeed));
        assertFalse(net.seedVotePending());

        // An abandoned custom match adds no history entry, so the count is taken before
        // forfeiting.
        int records = PlayerStats.get().history.size();
        cmd("key escape");
        cmd("click Forfeit");
        assertTrue(cmd("screen").contains("Abandoned custom matches are not recorded"));
        // The first click only shows the warning; the second one forfeits.
        cmd("click Forfeit");
        JsonObject end = pia.await("match.end");
        assertTrue(end.get("abandoned").getAsBoolean());
        assertEquals(pia.uuid, end.get("winner").getAsString());
        waitFor(() -> !net.inMatch());
        assertEquals(records, PlayerStats.get().history.size());
        waitFor(() -> on(ResultScreen.class));
        cmd("click 0");
        waitFor(() -> on(CustomRoomScreen.class));
        // Both players remain in the room, which test 3 starts from.
        assertEquals(2, net.playerCount());
    }

    @Test @Order(3) void debugForceWinEndsTheOnlineMatchOnBothSides() throws Exception {
        cmd("click Start");
        pia.await("match.start");
        play(pia);
        // The brwin chat command ends the match with the client as winner on both sides, and it is
        // recorded as a won, unranked match against Pia.
        cmd("chat brwin");
        JsonObject end = pia.await("match.end");
        assertEquals(net.uuid(), end.get("winner").getAsString());
        waitFor(() -> !net.inMatch());
        PlayerStats.MatchRecord rec = PlayerStats.get().history.get(0);
        assertTrue(rec.won && !rec.ranked && "Pia".equals(rec.oppName));
    }
}
