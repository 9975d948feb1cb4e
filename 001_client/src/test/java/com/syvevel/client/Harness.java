/*
 * Boots the client once per JVM on a daemon thread against a local GameServer, then lets tests
 * drive it. onClient and run push work onto the client's executor and wait for the result, and cmd
 * feeds console lines. Peer plays a second player over a plain WebSocket. ranked walks both sides
 * through matchmaking, and reportDraft rebuilds the draft locally to send the candidates.
 */
package com.syvevel.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvevel.client.domain.AdvancementPool;
import com.syvevel.client.domain.BoardDifficulty;
import com.syvevel.client.domain.DraftPhase;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.gui.screen.OpponentWaitScreen;
import com.syvevel.client.net.NetManager;
import gameserver.GameServer;
import net.minecraft.class_310;
import net.minecraft.class_437;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import standin.Console;
import standin.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client as the launcher starts it (mods' entrypoints, title screen, client thread at 20 tps), with its game dir's
 * serverUrl pointed at a game server stand-in on a free loopback port; driven by the launcher's console commands.
 * Each test class runs in its own JVM.
 */
public final class Harness {
    public static GameServer server;
    public static class_310 mc;
    public static final NetManager net = NetManager.get();

    private Harness() {}

    public static synchronized void start() throws Exception {
        // mc doubles as the started flag, and synchronized keeps two callers from launching two
        // servers.
        if (mc != null) return;
        // The port passed is 0; the one actually used is read back through getPort for the config
        // file below.
        server = GameServer.launch(0, null);
        Path dir = Files.createTempDirectory("game");
        Files.createDirectories(dir.resolve("config/syvevel"));
        Files.writeString(dir.resolve("config/syvevel/syvevel.json"),
                "{\"serverUrl\": \"ws://127.0.0.1:" + server.getPort() + "/\", \"guiLanguage\": \"en_us\"}");
        // Set before the client thread starts, so Launcher.boot already sees the prepared game
        // dir.
        System.setProperty("standin.gameDir", dir.toString());
        CountDownLatch ready = new CountDownLatch(1);
        Thread t = new Thread(() -> {
            try {
                mc = Launcher.boot();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                // Released even when boot throws, so start returns instead of blocking forever; mc
                // then stays null.
                ready.countDown();
            }
            // Called only after the latch opens, so start does not wait for it.
            mc.method_1514();
        }, "client");
        t.setDaemon(true);
        t.start();
        ready.await();
    }

    public interface Action { void run() throws Exception; }

    /**
     * Runs c on the client thread through mc.execute; its failure comes back wrapped in
     * ExecutionException, and a task not finished within 20 seconds throws TimeoutException.
     */
    public static <T> T onClient(Callable<T> c) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        mc.execute(() -> {
            try { f.complete(c.call()); } catch (Throwable e) { f.completeExceptionally(e); }
        });
        return f.get(20, TimeUnit.SECONDS);
    }

    public static void run(Action a) throws Exception {
        onClient(() -> { a.run(); return null; });
    }

    public static void waitFor(BooleanSupplier c) throws InterruptedException {
        // Polls every 50 ms up to 400 times, about 20 seconds, then asserts once more, so a
        // condition that never holds fails the test.
        for (int i = 0; i < 400 && !c.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(c.getAsBoolean());
    }

    /** One console command line, as typed into the launcher; returns what it printed. One the console refuses fails the test. */
    public static String cmd(String line) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Console.run(mc, line, new PrintStream(out, true, StandardCharsets.UTF_8));
        String printed = out.toString(StandardCharsets.UTF_8);
        // Any output containing "error:" counts as a refusal and fails the test, quoting the line
        // and its output.
        assertFalse(printed.contains("error:"), line + ": " + printed);
        return printed;
    }

    public static boolean on(Class<?> type) {
        return type.isInstance(mc.field_1755);
    }

    public static void open(class_437 screen) throws Exception {
        run(() -> mc.method_1507(screen));
    }

    /** A ranked pairing of the client and the peer, up to the client's world waiting for the draft; match.start returned. */
    public static JsonObject ranked(Peer p) throws Exception {
        // The client queues first; the code from the peer's match.found must reach the client
        // before the peer accepts.
        run(net::matchJoin);
        assertTrue(net.isMatchmaking());
        p.say("match.join", "mode", 1, "board", 1, "boardVer", 16);
        String code = p.await("match.found").get("code").getAsString();
        waitFor(() -> code.equals(net.matchedCode()));
        assertEquals(p.nick, net.matchedOppNick());
        assertEquals(1000, net.matchedOppScore());
        p.say("match.accept", "code", code);
        JsonObject start = p.await("match.start");
        // The pairing counts as done only once inMatch holds and the opponent wait screen is open.
        waitFor(net::inMatch);
        waitFor(() -> on(OpponentWaitScreen.class));
        return start;
    }

    /** Another player: a plain WebSocket client of the game server stand-in. */
    public static final class Peer extends WebSocketClient {
        public final BlockingQueue<JsonObject> in = new LinkedBlockingQueue<>();
        public final String uuid = UUID.randomUUID().toString(), nick;

        public Peer(String nick) throws Exception {
            super(new URI("ws://127.0.0.1:" + server.getPort() + "/"));
            this.nick = nick;
            // Blocks until connected and completes the hello and welcome exchange, so a
            // constructed peer can send anything else at once.
            connectBlocking();
            say("hello", "token", "", "proto", 2, "compat", 1, "ts", 0, "uuid", uuid, "nick", nick);
            await("welcome");
        }
        @Override public void onOpen(ServerHandshake h) {}
        /**
         * Every text frame is parsed as a JSON object and queued; binary frames, closes and errors
         * are ignored.
         */
        @Override public void onMessage(String s) { in.add(JsonParser.parseString(s).getAsJsonObject()); }
        @Override public void onMessage(ByteBuffer b) {}
        @Override public void onClose(int code, String reason, boolean remote) {}
        @Override public void onError(Exception e) {}

        public void say(String t, Object... kv) {
            JsonObject o = new JsonObject();
            o.addProperty("t", t);
            // kv alternates key and value, so say("match.accept", "code", c) sends
            // {"t":"match.accept","code":c}. Keys must be strings, and an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < kv.length; i += 2) {
                Object v = kv[i + 1];
                if (v instanceof Number n) o.addProperty((String) kv[i], n);
                else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
                else if (v instanceof JsonArray a) o.add((String) kv[i], a);
                else o.addProperty((String) kv[i], String.valueOf(v));
            }
            send(o.toString());
        }

        /** As another client: the draft candidates built from this match's pool and overworld seed, reported; returned. */
        public JsonArray reportDraft(JsonObject matchStart) throws Exception {
            // Only the first element of the seed array feeds the draft.
            long seed = matchStart.getAsJsonArray("seed").get(0).getAsLong();
            JsonArray pairs = onClient(() -> {
                DraftPhase sim = new DraftPhase(AdvancementPool.collect(), seed, BoardDifficulty.byId(net.boardDifficulty()));
                JsonArray a = new JsonArray();
                // Each step records both options and then chooses A to advance, for
                // OnlineDraft.CELLS steps; a missing B is sent as an empty string.
                for (int i = 0; i < OnlineDraft.CELLS; i++, sim.choose(sim.getOptionA())) {
                    JsonArray pair = new JsonArray();
                    pair.add(sim.getOptionA().method_688().toString());
                    pair.add(sim.getOptionB() == null ? "" : sim.getOptionB().method_688().toString());
                    a.add(pair);
                }
                return a;
            });
            say("draft.report", "pairs", pairs);
            return pairs;
        }

        public JsonObject await(String t) throws InterruptedException {
            // Messages of other types are consumed and dropped while waiting. The loop ends once
            // no message arrives within 10 seconds, not after 10 seconds in total.
            for (JsonObject o; (o = in.poll(10, TimeUnit.SECONDS)) != null; ) if (t.equals(o.get("t").getAsString())) return o;
            throw new AssertionError(nick + " got no " + t);
        }
    }
}
