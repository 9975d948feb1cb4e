package com.syvevel.client.gui.screen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvevel.client.MatchManager;
import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.ScreenTexts;
import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.domain.AdvancementIndex;
import com.syvevel.client.domain.CustomTask;
import com.syvevel.client.domain.DraftPhase;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.domain.WinCondition;
import com.syvevel.client.net.NetManager;
import gameserver.GameServer;
import net.minecraft.class_161;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Console;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.*;

/** Each screen opened in the stand-in client, driven by clicks and typing; online jobs against the stand-in game server. */
class ScreenJobsTest {
    static GameServer server;
    static class_310 mc;
    static final NetManager net = NetManager.get();

    /** Another player: a plain WebSocket client. */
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
                if (kv[i + 1] instanceof Number n) o.addProperty((String) kv[i], n);
                else if (kv[i + 1] instanceof JsonArray a) o.add((String) kv[i], a);
                else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
            }
            send(o.toString());
        }

        JsonObject await(String t) throws InterruptedException {
            for (JsonObject o; (o = in.poll(10, TimeUnit.SECONDS)) != null; ) if (t.equals(o.get("t").getAsString())) return o;
            throw new AssertionError(nick + " got no " + t);
        }
    }

    @BeforeAll static void up() throws Exception {
        System.setProperty("standin.gameDir", Files.createTempDirectory("screens").toString());
        server = GameServer.launch(0, null);
        CountDownLatch ready = new CountDownLatch(1);
        Thread t = new Thread(() -> { mc = new class_310(); ready.countDown(); mc.method_1514(); }, "client");
        t.setDaemon(true);
        t.start();
        ready.await();
        SyveVelOptions.get().serverUrl = "ws://127.0.0.1:" + server.getPort() + "/";
        SyveVelOptions.get().guiLanguage = "en_us";
    }

    @AfterAll static void down() throws Exception {
        onClient(() -> { net.disconnect(); return null; });
        server.stop(1000);
        SyveVelOptions.get().guiLanguage = "";
        WinCondition.setSide(5);
        DraftScreen.BOARD_SIDE = 5;
        CustomRoomSettingsScreen.boardSize = 2;
        CustomRoomSettingsScreen.boardAssign = CustomRoomSettingsScreen.BOARD_ASSIGN_DRAFT;
    }

    @AfterEach void close() throws Exception {
        open(null);
    }

    @BeforeEach void online() throws Exception {
        onClient(() -> {
            if (net.roomCode() != null) net.roomLeave();
            net.connect(null);
            return null;
        });
        waitFor(net::isOnline);
    }

    static <T> T onClient(Callable<T> c) throws Exception {
        CompletableFuture<T> f = new CompletableFuture<>();
        mc.execute(() -> {
            try { f.complete(c.call()); } catch (Throwable e) { f.completeExceptionally(e); }
        });
        return f.get(10, TimeUnit.SECONDS);
    }

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(c.getAsBoolean());
    }

    static void open(class_437 screen) throws Exception {
        onClient(() -> { mc.method_1507(screen); return null; });
    }

    /** The open screen as the console prints it: title, widgets, text drawn. */
    static String shown() throws Exception {
        return onClient(() -> Console.describe(mc));
    }

    static boolean click(double x, double y, int button) throws Exception {
        return onClient(() -> mc.field_1755.method_25402(x, y, button));
    }

    /** Presses the button with this label. */
    static void press(String label) throws Exception {
        class_339 w = onClient(() -> mc.field_1755.widgets().stream()
                .filter(b -> b.method_25369().getString().equals(label)).findFirst().orElseThrow());
        click(w.field_22760 + 1, w.field_22761 + 1, 0);
    }

    static void type(String text) throws Exception {
        onClient(() -> { for (char c : text.toCharArray()) mc.field_1755.method_25400(c, 0); return null; });
    }

    static List<class_161> taskPool() {
        List<class_161> pool = new ArrayList<>();
        for (CustomTask t : CustomTask.all()) pool.add(t.toAdvancement());
        return pool;
    }

    /** A ranked match between this client and the peer, up to match.start. */
    static void ranked(Peer p) throws Exception {
        onClient(() -> { net.matchJoin(); return null; });
        p.say("match.join", "mode", 1, "board", 1, "boardVer", 16);
        String code = p.await("match.found").get("code").getAsString();
        p.say("match.accept", "code", code);
        p.await("match.start");
        waitFor(net::inMatch);
    }

    @Test void draftPickAdvancesAndTimeOutPicksA() throws Exception {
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
        assertTrue(shown().contains("Round 2/9"));
        class_161 a = phase.getOptionA();
        waitFor(() -> phase.getChosen().size() == 2);
        assertSame(a, phase.getChosen().get(1));
        assertTrue(phase.getRemainingMillis() > DraftPhase.ROUND_MS - 2000);
    }

    @Test void onlinePickReachesTheServerAndTheOtherPickShows() throws Exception {
        Peer p = new Peer("Dee");
        ranked(p);
        List<String[]> pairs = new ArrayList<>();
        JsonArray wire = new JsonArray();
        List<CustomTask> tasks = CustomTask.all();
        for (int i = 0; i < 3; i++) {
            String[] pair = {tasks.get(2 * i).getId(), tasks.get(2 * i + 1).getId()};
            pairs.add(pair);
            JsonArray w = new JsonArray();
            w.add(pair[0]);
            w.add(pair[1]);
            wire.add(w);
        }
        onClient(() -> { net.reportDraft(new HashMap<>(), pairs); return null; });
        p.say("draft.report", "pairs", wire);
        p.await("draft.start");
        waitFor(() -> net.draft() != null);
        OnlineDraft od = net.draft();
        open(new OnlineDraftScreen(null, od, false));
        int x = 0;
        while (DraftScreen.cardAt(mc.field_1755.field_22789, mc.field_1755.field_22790, OnlineDraftScreen.BOARD_SIDE, x, 90) != 1) x++;
        for (int slot = 0; slot < 2; slot++) {
            int s = slot;
            waitFor(() -> od.slot() == s);
            if (onClient(od::isMyTurn)) {
                assertTrue(click(x + 20, 90, 0));
                JsonObject picked = p.await("draft.picked");
                assertEquals(net.uuid(), picked.get("by").getAsString());
                assertEquals(1, picked.get("choice").getAsInt());
            } else {
                assertFalse(click(x + 20, 90, 0));
                p.say("draft.pick", "slot", s, "choice", 1);
                p.await("draft.picked");
                waitFor(() -> od.slot() == s + 1);
                String title = od.chosen().get(s).method_686().method_811().getString();
                assertTrue(shown().contains("Dee: " + title));
                assertTrue(shown().contains("Opponent: 1"));
            }
        }
    }

    @Test void forfeitEndsTheMatchForTheForfeitingSide() throws Exception {
        Peer p = new Peer("Fay");
        ranked(p);
        open(new AbandonMatchScreen(null));
        assertTrue(shown().contains("Forfeiting counts as a loss"));
        press("Forfeit");
        JsonObject end = p.await("match.end");
        assertTrue(end.get("abandoned").getAsBoolean());
        assertEquals(p.uuid, end.get("winner").getAsString());
        waitFor(() -> !net.inMatch());
        assertTrue(net.lastMatchAbandoned());
        assertFalse(mc.field_1755 instanceof AbandonMatchScreen);
    }

    @Test void joinedCodeEntersTheRoomAndAnEmptyCodeDoesNothing() throws Exception {
        Peer host = new Peer("Hal");
        host.say("room.create", "mode", 1, "slots", 2);
        String code = host.await("room").get("code").getAsString();
        open(new JoinRoomScreen(null));
        press("Join");
        Thread.sleep(300);
        assertNull(net.roomCode());
        assertTrue(mc.field_1755 instanceof JoinRoomScreen);
        type(code.toLowerCase());
        waitFor(() -> mc.field_1755.widgets().get(1).field_22763);
        press("Join");
        waitFor(() -> code.equals(net.roomCode()));
        assertEquals(2, net.playerCount());
        assertFalse(mc.field_1755 instanceof JoinRoomScreen);
    }

    @Test void queryOpensTheProfile() throws Exception {
        new Peer("Gus");
        open(new PlayerQueryScreen(null));
        type("Gus");
        press("Search");
        waitFor(() -> mc.field_1755 instanceof ProfileScreen);
        assertTrue(shown().contains("Gus"));
    }

    @Test void leaderboardPages() throws Exception {
        for (int i = 0; i < 11; i++) new Peer("Lb" + i);
        open(new LeaderboardScreen(null));
        waitFor(() -> net.leaderboard() != null);
        assertTrue(shown().contains("Page 1/"));
        assertEquals(10, net.leaderboard().size());
        waitFor(() -> mc.field_1755.widgets().get(1).field_22763);
        press(">");
        waitFor(() -> net.leaderboard() != null && net.leaderboardPage() == 1);
        assertTrue(shown().contains("Page 2/"));
        assertTrue(shown().contains(net.leaderboard().get(0).nick));
    }

    @Test void customCellSetInTheEditorIsTheCellTheNextCustomMatchUses() throws Exception {
        CustomRoomSettingsScreen.boardSize = 0;
        CustomRoomSettingsScreen.boardAssign = CustomRoomSettingsScreen.BOARD_ASSIGN_CUSTOM;
        CustomRoomSettingsScreen.clearCustomCells();
        String keyword = CustomTask.all().get(5).getId();
        String expected = AdvancementIndex.filter(keyword).get(0).id;
        open(new CustomBoardScreen(null));
        type(keyword);
        class_339 search = mc.field_1755.widgets().get(0);
        assertTrue(click(search.field_22760 + 5, search.field_22761 + search.method_25364() + 10, 0));
        assertEquals(expected, CustomRoomSettingsScreen.customCells(3)[0]);
        WinCondition.setSide(3);
        List<class_161> board = MatchManager.buildBoardForAssign(taskPool(), 1L);
        assertEquals(9, board.size());
        assertEquals(expected, board.get(0).method_688().toString());
    }

    @Test void languageChoiceChangesTheTexts() throws Exception {
        try {
            open(new GuiLanguageScreen(new SettingsScreen(null)));
            press("简体中文");
            assertEquals("排行榜", ModI18n.translate(ScreenTexts.LEADERBOARD_TITLE.getTextKey()));
            assertTrue(mc.field_1755 instanceof SettingsScreen);
            open(new GuiLanguageScreen(mc.field_1755));
            press("English");
            assertEquals("Leaderboard", ModI18n.translate(ScreenTexts.LEADERBOARD_TITLE.getTextKey()));
            assertTrue(shown().contains("Interface language"));
        } finally {
            SyveVelOptions.get().guiLanguage = "en_us";
        }
    }
}
