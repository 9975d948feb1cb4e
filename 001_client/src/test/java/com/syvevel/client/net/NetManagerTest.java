package com.syvevel.client.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.domain.OnlineDraft;
import gameserver.GameServer;
import net.minecraft.class_310;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/** The real NetManager as one player, a plain WebSocket peer as the other, against the stand-in game server. */
class NetManagerTest {
    static GameServer server;
    static class_310 mc;
    static final NetManager net = NetManager.get();

    /** The other player: a plain WebSocket client. */
    static final class Peer extends WebSocketClient {
        final BlockingQueue<JsonObject> in = new LinkedBlockingQueue<>();
        final String uuid = UUID.randomUUID().toString(), nick;

        Peer(String nick) throws Exception {
            super(new URI("ws://127.0.0.1:" + server.getPort() + "/"));
            this.nick = nick;
            connectBlocking();
            say("hello", "token", "", "proto", 2, "compat", 1, "ts", 0, "uuid", uuid, "nick", nick);
            await("welcome");
        }
        @Override public void onOpen(ServerHandshake h) {}
        @Override public void onMessage(String s) { in.add(JsonParser.parseString(s).getAsJsonObject()); }
        @Override public void onMessage(ByteBuffer b) {}
        @Override public void onClose(int code, String reason, boolean remote) {}
        @Override public void onError(Exception e) {}

        void say(String t, Object... kv) {
            JsonObject o = new JsonObject();
            o.addProperty("t", t);
            for (int i = 0; i < kv.length; i += 2) {
                Object v = kv[i + 1];
                if (v instanceof Number n) o.addProperty((String) kv[i], n);
                else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
                else if (v instanceof JsonArray a) o.add((String) kv[i], a);
                else o.addProperty((String) kv[i], String.valueOf(v));
            }
            send(o.toString());
        }

        JsonObject await(String t) throws InterruptedException {
            for (JsonObject o; (o = in.poll(10, TimeUnit.SECONDS)) != null; ) if (t.equals(o.get("t").getAsString())) return o;
            throw new AssertionError(nick + " got no " + t);
        }
    }

    @BeforeAll static void up() throws Exception {
        System.setProperty("standin.gameDir", Files.createTempDirectory("net").toString());
        server = GameServer.launch(0, null);
        CountDownLatch ready = new CountDownLatch(1);
        Thread t = new Thread(() -> { mc = new class_310(); ready.countDown(); mc.method_1514(); }, "client");
        t.setDaemon(true);
        t.start();
        ready.await();
        SyveVelOptions.get().serverUrl = "ws://127.0.0.1:" + server.getPort() + "/";
    }

    @AfterAll static void down() throws Exception {
        onClient(net::disconnect);
        server.stop(1000);
    }

    @BeforeEach void online() throws Exception {
        onClient(() -> {
            if (net.roomCode() != null) net.roomLeave();
            net.connect(null);
        });
        waitFor(net::isOnline);
    }

    static void onClient(Runnable r) throws Exception {
        CompletableFuture<Void> f = new CompletableFuture<>();
        mc.execute(() -> { r.run(); f.complete(null); });
        f.get(10, TimeUnit.SECONDS);
    }

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(c.getAsBoolean());
    }

    /** A ranked pairing of NetManager and the peer, up to match.start. */
    static void ranked(Peer p) throws Exception {
        onClient(net::matchJoin);
        assertTrue(net.isMatchmaking());
        p.say("match.join", "mode", 1, "board", 1, "boardVer", 16);
        String code = p.await("match.found").get("code").getAsString();
        waitFor(() -> code.equals(net.matchedCode()));
        assertEquals(p.nick, net.matchedOppNick());
        assertEquals(1000, net.matchedOppScore());
        p.say("match.accept", "code", code);
        p.await("match.start");
        waitFor(net::inMatch);
    }

    @Test void welcomeThenVersionRejection() throws Exception {
        assertNotNull(net.uuid());
        assertTrue(Math.abs(net.serverNow() - System.currentTimeMillis()) < 1000);
        server.proto = 3;
        try {
            onClient(() -> { net.disconnect(); net.connect(null); });
            waitFor(net::versionRejected);
            assertFalse(net.isOnline());
            assertEquals(NetManager.State.REJECTED, net.state());
            assertTrue(net.versionMessage().contains("3"));
        } finally {
            server.proto = 2;
        }
        onClient(() -> net.connect(null));
        waitFor(net::isOnline);
        assertFalse(net.versionRejected());
    }

    @Test void roomCreateJoinReadyStart() throws Exception {
        onClient(net::roomCreate);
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
        onClient(net::roomStart);
        assertEquals(3, p.await("match.start").getAsJsonArray("seed").size());
        waitFor(net::inMatch);
        assertEquals("Bea", net.opponentName());
        assertEquals(2, net.results().size());
        onClient(net::roomLeave);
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
        ranked(p);
        List<String[]> pairs = new ArrayList<>();
        JsonArray wire = new JsonArray();
        for (String[] pair : new String[][]{{"syvevel:a", "syvevel:b"}, {"syvevel:c", ""}, {"syvevel:d", "syvevel:e"}}) {
            pairs.add(pair);
            JsonArray w = new JsonArray();
            w.add(pair[0]);
            w.add(pair[1]);
            wire.add(w);
        }
        onClient(() -> net.reportDraft(new HashMap<>(), pairs));
        p.say("draft.report", "pairs", wire);
        p.await("draft.prepare");
        p.await("draft.start");
        waitFor(() -> net.draft() != null);
        OnlineDraft od = net.draft();
        for (int slot = 0; slot < 3; slot++) {
            int s = slot;
            waitFor(() -> od.slot() == s);
            boolean[] mine = new boolean[1];
            onClient(() -> { mine[0] = od.isMyTurn(); od.pick(1); });
            if (!mine[0]) p.say("draft.pick", "slot", s, "choice", 1);
        }
        assertEquals("[\"syvevel:b\",\"syvevel:c\",\"syvevel:e\"]", p.await("draft.done").getAsJsonArray("picks").toString());
        waitFor(od::isFinished);
        assertEquals(Integer.valueOf(0), od.choiceAt(1));
        assertEquals(3, od.picksBy(net.uuid()) + od.picksBy(p.uuid));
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
        onClient(net::seedVote);
        assertTrue(net.seedVotePending());
        assertEquals(1, p.await("seed.vote").get("votes").getAsInt());
        p.say("seed.vote");
        p.await("match.start");
        waitFor(() -> !net.seedVotePending());
        assertTrue(net.inMatch());
        onClient(net::matchAbandon);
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
        onClient(net::syncHistory);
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
        onClient(() -> net.queryPlayer("gus"));
        waitFor(() -> net.profile() != null);
        assertTrue(net.profile().found);
        assertEquals(p.uuid, net.profile().uuid);
        onClient(() -> net.queryPlayer("nobody-here"));
        waitFor(() -> net.profile() != null);
        assertFalse(net.profile().found);
    }
}
