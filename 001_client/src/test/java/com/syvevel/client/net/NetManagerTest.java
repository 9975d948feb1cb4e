package com.syvevel.client.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.syvevel.client.MatchManager;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.domain.BingoCell;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.gui.screen.OpponentWaitScreen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.syvevel.client.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

/** The real NetManager as one player, a plain WebSocket peer as the other, against the stand-in game server. */
class NetManagerTest {
    static final NetManager net = NetManager.get();

    @BeforeAll static void up() throws Exception {
        start();
    }

    @BeforeEach void online() throws Exception {
        run(() -> {
            if (net.roomCode() != null) net.roomLeave();
            net.connect(null);
        });
        waitFor(net::isOnline);
    }

    /** A ranked pairing of NetManager and the peer, up to match.start (returned). */
    static JsonObject ranked(Peer p) throws Exception {
        run(net::matchJoin);
        assertTrue(net.isMatchmaking());
        p.say("match.join", "mode", 1, "board", 1, "boardVer", 16);
        String code = p.await("match.found").get("code").getAsString();
        waitFor(() -> code.equals(net.matchedCode()));
        assertEquals(p.nick, net.matchedOppNick());
        assertEquals(1000, net.matchedOppScore());
        p.say("match.accept", "code", code);
        JsonObject start = p.await("match.start");
        waitFor(net::inMatch);
        return start;
    }

    @Test void welcomeThenVersionRejection() throws Exception {
        assertNotNull(net.uuid());
        assertTrue(Math.abs(net.serverNow() - System.currentTimeMillis()) < 1000);
        server.proto = 3;
        try {
            run(() -> { net.disconnect(); net.connect(null); });
            waitFor(net::versionRejected);
            assertFalse(net.isOnline());
            assertEquals(NetManager.State.REJECTED, net.state());
            assertTrue(net.versionMessage().contains("3"));
        } finally {
            server.proto = 2;
        }
        run(() -> net.connect(null));
        waitFor(net::isOnline);
        assertFalse(net.versionRejected());
    }

    @Test void roomCreateJoinReadyStart() throws Exception {
        run(net::roomCreate);
        waitFor(() -> net.roomCode() != null);
        assertTrue(net.isOwner());
        Peer p = new Peer("Bea");
        p.say("room.join", "code", net.roomCode());
        waitFor(() -> net.playerCount() == 2);
        assertFalse(net.allReady());
        p.say("room.ready", "ready", true);
        waitFor(net::allReady);
        p.say("room.chat", "msg", "hi");
        waitFor(() -> net.roomMessages().contains("Bea: hi"));
        run(net::roomStart);
        assertEquals(3, p.await("match.start").getAsJsonArray("seed").size());
        waitFor(net::inMatch);
        assertEquals("Bea", net.opponentName());
        assertEquals(2, net.results().size());
        run(net::roomLeave);
        assertNull(net.roomCode());
        assertFalse(net.inMatch());
        assertFalse(net.consumeRoomClosed());
        assertTrue(p.await("match.end").get("abandoned").getAsBoolean());
    }

    @Test void rankedQueuePairsTwoPlayers() throws Exception {
        Peer p = new Peer("Cid");
        ranked(p);
        assertTrue(net.lastMatchRanked());
        assertEquals(NetManager.State.ONLINE, net.state());
        assertFalse(net.isAutoAssign());
    }

    @Test void draftPlayedToDone() throws Exception {
        Peer p = new Peer("Dee");
        JsonObject start = ranked(p);
        waitFor(() -> mc.field_1755 instanceof OpponentWaitScreen);
        JsonArray pairs = p.reportDraft(start);
        assertEquals(pairs, p.await("draft.start").get("pairs"));
        waitFor(() -> net.draft() != null);
        OnlineDraft od = net.draft();
        JsonArray picks = new JsonArray();
        int turns = 0;
        for (int slot = 0; slot < pairs.size(); slot++) {
            int s = slot;
            waitFor(() -> od.slot() == s);
            boolean mine = onClient(od::isMyTurn);
            if (mine) {
                turns++;
                run(() -> od.pick(1));
            } else p.say("draft.pick", "slot", s, "choice", 0);
            JsonArray pair = pairs.get(s).getAsJsonArray();
            picks.add(pair.get(mine && !pair.get(1).getAsString().isEmpty() ? 1 : 0).getAsString());
        }
        assertEquals(picks, p.await("draft.done").getAsJsonArray("picks"));
        waitFor(od::isFinished);
        assertEquals(turns, od.picksBy(net.uuid()));
        assertEquals(pairs.size() - turns, od.picksBy(p.uuid));
        waitFor(MatchManager::isPlaying);
        Set<String> board = MatchManager.getCurrent().orElseThrow().getBoard().getCells().stream()
                .map(BingoCell::getAdvancementId).collect(Collectors.toSet());
        for (JsonElement id : picks) assertTrue(board.contains(id.getAsString()), id.toString());
        OnlineDraft local = new OnlineDraft(Map.of(), "me", List.<String[]>of(new String[]{"syvevel:a", ""}), List.of("me"), 0L, true);
        local.pick(1);
        assertEquals(Integer.valueOf(0), local.choiceAt(0));
    }

    @Test void cellReportsEndTheMatch() throws Exception {
        Peer p = new Peer("Eli");
        ranked(p);
        p.send(new byte[]{1, 24});
        p.say("ping", "ts", 1);
        p.await("pong");
        for (int i = 0; i < 15; i++) net.reportCell(i);
        JsonObject end = p.await("match.end");
        assertEquals(net.uuid(), end.get("winner").getAsString());
        waitFor(() -> !net.inMatch());
        assertEquals(2, net.results().size());
        assertEquals(15, net.lastMyCells());
        assertEquals(1, net.lastOppCells());
        assertEquals("Eli", net.lastOppName());
        assertTrue(net.lastMyDelta() > 0);
        assertEquals(net.lastMyScore(), PlayerStats.get().score);
        assertFalse(net.lastMatchAbandoned());
    }

    @Test void seedVoteThenAbandonVote() throws Exception {
        Peer p = new Peer("Fay");
        ranked(p);
        run(net::seedVote);
        assertTrue(net.seedVotePending());
        assertEquals(1, p.await("seed.vote").get("votes").getAsInt());
        p.say("seed.vote");
        p.await("match.start");
        waitFor(() -> !net.seedVotePending());
        assertTrue(net.inMatch());
        run(net::matchAbandon);
        JsonObject end = p.await("match.end");
        assertTrue(end.get("abandoned").getAsBoolean());
        assertEquals(p.uuid, end.get("winner").getAsString());
        waitFor(() -> !net.inMatch());
        assertTrue(net.lastMatchAbandoned());
        assertFalse(net.abandonVoteMine());
    }

    @Test void droppedLinkReconnectsAndRejoins() throws Exception {
        Peer p = new Peer("Hal");
        ranked(p);
        for (org.java_websocket.WebSocket c : server.getConnections())
            if (!c.getRemoteSocketAddress().equals(p.getLocalSocketAddress())) c.closeConnection(1006, "cut");
        assertEquals("lost", p.await("room.link").get("state").getAsString());
        waitFor(net::isReconnecting);
        assertTrue(net.inMatch());
        assertEquals("back", p.await("room.link").get("state").getAsString());
        waitFor(() -> !net.isReconnecting() && net.isOnline());
        assertTrue(net.inMatch());
        assertEquals(1, net.reconnectAttempts());
    }

    @Test void historySyncAndProfileQuery() throws Exception {
        PlayerStats.MatchRecord rec = new PlayerStats.MatchRecord();
        rec.won = true;
        rec.oppName = "Gus";
        PlayerStats.get().history.add(0, rec);
        run(net::syncHistory);
        Peer p = new Peer("Gus");
        waitFor(() -> {
            p.say("player.query", "uuid", net.uuid());
            try {
                JsonObject prof = p.await("player.profile");
                return prof.getAsJsonArray("history").size() == PlayerStats.get().history.size();
            } catch (InterruptedException e) {
                return false;
            }
        });
        run(() -> net.queryPlayer("gus"));
        waitFor(() -> net.profile() != null);
        assertTrue(net.profile().found);
        assertEquals(p.uuid, net.profile().uuid);
        run(() -> net.queryPlayer("nobody-here"));
        waitFor(() -> net.profile() != null);
        assertFalse(net.profile().found);
    }
}
