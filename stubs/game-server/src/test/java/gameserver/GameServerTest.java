package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class GameServerTest {
    static GameServer server;

    @BeforeAll static void up() throws Exception { server = GameServer.launch(0, null); }
    @AfterAll static void down() throws Exception { server.stop(1000); }

    /** A plain WebSocket player. */
    static final class Peer extends WebSocketClient {
        final BlockingQueue<JsonObject> in = new LinkedBlockingQueue<>();
        final BlockingQueue<ByteBuffer> bin = new LinkedBlockingQueue<>();
        final String uuid = UUID.randomUUID().toString();
        Peer() throws Exception { super(new URI("ws://127.0.0.1:" + server.getPort() + "/")); connectBlocking(); }
        @Override public void onOpen(ServerHandshake h) {}
        @Override public void onMessage(String s) { in.add(JsonParser.parseString(s).getAsJsonObject()); }
        @Override public void onMessage(ByteBuffer b) { bin.add(b); }
        @Override public void onClose(int code, String reason, boolean remote) {}
        @Override public void onError(Exception e) {}
        Peer hello(String nick, int proto) { say("hello", "token", "", "proto", proto, "compat", 1, "ts", 1, "uuid", uuid, "nick", nick); return this; }
        void say(String t, Object... kv) { send(GameServer.msg(t, kv).toString()); }
        JsonObject await(String t) throws InterruptedException {
            for (JsonObject o; (o = in.poll(10, TimeUnit.SECONDS)) != null; ) if (t.equals(o.get("t").getAsString())) return o;
            throw new AssertionError("no " + t);
        }
    }

    static Peer player(String nick) throws Exception {
        Peer p = new Peer().hello(nick, 2);
        p.await("welcome");
        return p;
    }

    @Test void handshakeAndVersionRejection() throws Exception {
        Peer a = new Peer().hello("Alice", 2);
        JsonObject w = a.await("welcome");
        assertEquals(a.uuid, w.get("uuid").getAsString());
        assertEquals(1, w.get("ts").getAsInt());
        a.say("ping", "ts", 5);
        assertEquals(5, a.await("pong").get("ts").getAsInt());
        Peer old = new Peer().hello("Old", 1);
        assertEquals(4012, old.await("error").get("code").getAsInt());
        Peer rude = new Peer();
        rude.say("room.create");
        assertEquals(4002, rude.await("error").get("code").getAsInt());
    }

    @Test void roomVotesCellsAndEnd() throws Exception {
        Peer a = player("Ann"), b = player("Bob");
        a.say("room.create", "mode", 1, "slots", 2, "side", 3, "assign", 0, "win", 0, "target", 2, "seedMode", 1);
        String code = a.await("room").get("code").getAsString();
        b.say("room.join", "code", code.toLowerCase());
        assertEquals(2, b.await("room").getAsJsonArray("players").size());
        a.say("room.start");
        assertEquals(4000, a.await("error").get("code").getAsInt());
        b.say("room.ready", "ready", true);
        b.await("room");
        a.say("room.start");
        String seed = b.await("match.start").getAsJsonArray("seed").get(0).getAsString();
        a.await("match.start");
        a.say("seed.vote");
        assertEquals(1, b.await("seed.vote").get("votes").getAsInt());
        b.say("seed.vote");
        assertNotEquals(seed, a.await("match.start").getAsJsonArray("seed").get(0).getAsString());
        a.say("draft.report");
        b.say("draft.report");
        b.await("match.countdown");
        a.send(new byte[]{1, 4});
        a.send(new byte[]{1, 7});
        ByteBuffer f = b.bin.poll(5, TimeUnit.SECONDS);
        assertEquals(4, f.get(1));
        assertEquals(a.uuid, new UUID(f.getLong(2), f.getLong(10)).toString());
        for (Peer p : new Peer[]{a, b}) {
            JsonObject end = p.await("match.end");
            assertEquals(a.uuid, end.get("winner").getAsString());
            assertEquals(2, end.getAsJsonArray("results").get(0).getAsJsonObject().get("cells").getAsInt());
            assertEquals(0b10010000, end.get("winnerMask").getAsLong());
        }
        a.say("room.start");
        b.await("match.start");
        b.say("match.abandon");
        assertTrue(b.await("match.abandonVote").get("passed").getAsBoolean());
        JsonObject end = a.await("match.end");
        assertTrue(end.get("abandoned").getAsBoolean());
        assertEquals(a.uuid, end.get("winner").getAsString());
    }

    @Test void rankedDraftAndRejoin() throws Exception {
        Peer a = player("Cat"), b = player("Dan");
        a.say("match.join", "mode", 1, "board", 1, "boardVer", 16);
        a.await("match.queued");
        b.say("match.join", "mode", 1, "board", 1, "boardVer", 16);
        String code = b.await("match.found").get("code").getAsString();
        a.say("match.accept", "code", code);
        b.say("match.accept", "code", code);
        assertEquals(1, a.await("match.start").get("board").getAsInt());
        JsonArray pairs = JsonParser.parseString("[[\"x:a\",\"x:b\"],[\"x:c\",\"\"],[\"x:d\",\"x:e\"]]").getAsJsonArray();
        a.say("draft.report", "pairs", pairs);
        b.say("draft.report", "pairs", pairs);
        a.await("draft.prepare");
        JsonObject st = b.await("draft.start");
        String first = st.get("next").getAsString();
        Peer p1 = first.equals(a.uuid) ? a : b, p2 = p1 == a ? b : a;
        p2.say("draft.pick", "slot", 0, "choice", 1);
        p2.await("error");
        p1.say("draft.pick", "slot", 0, "choice", 1);
        assertEquals(p2.uuid, p2.await("draft.picked").get("next").getAsString());
        p2.close();
        assertEquals("lost", p1.await("room.link").get("state").getAsString());
        Peer back = new Peer();
        back.say("hello", "token", "", "proto", 2, "compat", 1, "ts", 1, "uuid", p2.uuid, "nick", "again");
        String jwt = back.await("welcome").get("jwt").getAsString();
        back.say("room.rejoin", "code", code, "jwt", jwt);
        assertEquals(1, back.await("match.resume").getAsJsonObject("draft").getAsJsonArray("picks").size());
        back.say("draft.pick", "slot", 1, "choice", 1);
        p1.await("draft.picked");
        p1.say("draft.pick", "slot", 2, "choice", 1);
        JsonObject done = p1.await("draft.done");
        assertEquals("[\"x:b\",\"x:c\",\"x:e\"]", done.getAsJsonArray("picks").toString());
    }

    @Test void accountsAndBoards() throws Exception {
        Peer a = player("Eve");
        JsonArray h = JsonParser.parseString("[{\"won\":true,\"timeMs\":5}]").getAsJsonArray();
        a.say("history.sync", "history", h);
        assertEquals(1, a.await("history.synced").get("records").getAsInt());
        a.say("player.query", "nick", "eve");
        JsonObject prof = a.await("player.profile");
        assertTrue(prof.get("found").getAsBoolean());
        assertEquals(h, prof.getAsJsonArray("history"));
        a.say("player.query", "nick", "nobody");
        assertFalse(a.await("player.profile").get("found").getAsBoolean());
        a.say("leaderboard.get", "page", 0);
        JsonObject lb = a.await("leaderboard");
        assertEquals(1, lb.getAsJsonArray("entries").get(0).getAsJsonObject().get("rank").getAsInt());
        a.say("avatar.get", "uuid", a.uuid);
        byte[] png = Base64.getDecoder().decode(a.await("avatar").get("image").getAsString());
        assertEquals('P', png[1]);
    }
}
