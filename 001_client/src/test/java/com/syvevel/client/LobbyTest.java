/*
 * Drives the client through the Harness console as a player would: clicking, typing and pressing
 * keys, then checking the open screen's text dump, the options file on disk and the network state.
 * One client and its server connection start once in up() and are shared by every test. @Order
 * fixes the sequence because state carries over between tests, such as the match record added in
 * test 5 and the connection restored at the end of test 2. Tests that alter shared options or the
 * server's compat value put them back in finally blocks. The helpers open the lobby directly,
 * render the screen to read hover text, and move then click the mouse at raw coordinates where a
 * widget has no label to click.
 */
package com.syvevel.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvevel.client.config.ModI18n;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.domain.AdvancementIndex;
import com.syvevel.client.domain.CustomTask;
import com.syvevel.client.gui.screen.*;
import com.syvevel.client.seed.FusionSeed;
import com.syvevel.client.seed.SeedLibrary;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_339;
import net.minecraft.class_442;
import net.minecraft.class_4587;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.nio.file.Files;
import java.util.UUID;

import static com.syvevel.client.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

/** The lobby and UI, driven from the console as a player would: title screen, boot, lobby, profile, settings, rooms. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LobbyTest {
    /**
     * Runs once for the class, so each later test inherits the screen, connection and options the
     * earlier ones left behind.
     */
    @BeforeAll static void up() throws Exception {
        start();
    }

    static void lobby() throws Exception {
        // The lobby gets a fresh class_442 as its parent, the screen that escape and Back to Title
        // lead back to in tests 3 and 4.
        open(new RankedHomeScreen(new class_442()));
    }

    /** What the open screen draws with the mouse at (x, y). */
    static String hover(int x, int y) throws Exception {
        return onClient(() -> {
            // The first takeDrawn drains text left over from earlier frames, so the joined result
            // holds only what the render below drew.
            mc.field_1772.takeDrawn();
            // Rendering with the mouse at (x, y) is what brings out hover-only text, such as the
            // opponent name over a history row in test 5.
            mc.field_1755.method_25394(new class_4587(), x, y, 0f);
            return String.join("\n", mc.field_1772.takeDrawn());
        });
    }

    /** The mouse moved to (x, y), then clicked there. */
    static void mouse(int x, int y) throws Exception {
        run(() -> {
            // The render comes first so widgets see the mouse at (x, y) before method_25402
            // delivers the press with button 0, as a real move then click would.
            mc.field_1755.method_25394(new class_4587(), x, y, 0f);
            mc.field_1755.method_25402(x, y, 0);
        });
    }

    static JsonObject savedOptions() throws Exception {
        // Reads the file in the config directory rather than SyveVelOptions in memory, so an
        // assertion on it proves the change was written to disk.
        return JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir()
                .resolve("syvevel/syvevel.json"))).getAsJsonObject();
    }

    @Test @Order(1) void startUpLoadsEverythingAndBootConnectReachesTheLobby() throws Exception {
        // Checks what start() leaves before the lobby appears: the boot screen, a server URL on
        // the harness server's port, a seed library with fusion seeds, and a stats file at data
        // epoch 4.
        assertTrue(cmd("screen").contains("BootConnectScreen"));
        assertEquals("ws://127.0.0.1:" + server.getPort() + "/", SyveVelOptions.get().serverUrl);
        assertTrue(SeedLibrary.randomFusion().isPresent());
        assertTrue(Files.exists(FabricLoader.getInstance().getConfigDir().resolve("syvevel/stats.json")));
        assertEquals(4, PlayerStats.get().dataEpoch);
        assertEquals(1, mc.field_1690.field_1839.length);
        waitFor(() -> on(RankedHomeScreen.class));
        assertTrue(net.isOnline());
        assertTrue(cmd("screen").contains("[5] Ranked"));
    }

    @Test @Order(2) void bootFallbacksOnARejectedVersionAndOnNoServer() throws Exception {
        String url = SyveVelOptions.get().serverUrl;
        try {
            // With compat 2 the server refuses this client, and the boot screen's error names the
            // required version 2.
            server.compat = 2;
            // Dropping the connection makes the new boot screen connect from scratch and meet the
            // rejection.
            run(net::disconnect);
            open(new BootConnectScreen(new class_442()));
            // The trailing newline matches only the visible button; a hidden one is dumped with "
            // (hidden)" after its label.
            waitFor(() -> cmd("screen").contains("Open download page\n"));
            String shown = cmd("screen");
            assertTrue(shown.contains("连接失败") && shown.contains("client version 2 required"), shown);
            cmd("click Open download page");
            // The last URL that class_156.method_668() recorded as opened must be the configured
            // download page.
            assertEquals(SyveVelOptions.get().downloadPageUrl, class_156.method_668().opened().get(class_156.method_668().opened().size() - 1));
            cmd("click 离线进入");
            assertTrue(on(RankedHomeScreen.class));

            // Nothing listens on port 1, so this boot attempt can only time out.
            SyveVelOptions.get().serverUrl = "ws://127.0.0.1:1/";
            open(new BootConnectScreen(new class_442()));
            Thread.sleep(18_000); // the boot screen gives up after 20 s
            // waitFor covers the rest of the 20 s; Retry stops being hidden once the boot screen
            // gives up.
            waitFor(() -> !cmd("screen").contains("Retry (hidden)"));
            // The download button stays hidden because this failure is no server at all, not a
            // rejected version.
            assertTrue(cmd("screen").contains("Open download page (hidden)"));
            cmd("click 返回标题界面");
            assertTrue(on(class_442.class));
        } finally {
            // Restored even when an assertion fails, since every later connect needs the normal
            // compat value and test 1's URL.
            server.compat = 1;
            SyveVelOptions.get().serverUrl = url;
        }
        // The test ends online again because the later tests need the server for lookups, the
        // leaderboard and rooms.
        run(() -> net.connect(null));
        waitFor(net::isOnline);
    }

    @Test @Order(3) void titleButtonOpensTheModCheckThenTheLobby() throws Exception {
        try {
            open(new class_442());
            // The control labelled 4 on class_442 opens ModCheckScreen first, with its list of
            // recommended mods.
            cmd("click 4");
            String shown = cmd("screen");
            assertTrue(on(ModCheckScreen.class));
            assertTrue(shown.contains("Recommended (better FPS, optional)") && shown.contains("- sodium、lithium"), shown);
            cmd("click Back");
            assertTrue(on(class_442.class));
            cmd("click 4");
            // The toggle is saved to disk at once, as the file check below shows.
            cmd("click Mute mod suggestions");
            assertTrue(cmd("screen").contains("Mute mod suggestions: ON"));
            assertTrue(savedOptions().get("modAdviceMuted").getAsBoolean());
            cmd("click Enter SyveVel");
            assertTrue(on(RankedHomeScreen.class));
            cmd("key escape");
            assertTrue(on(class_442.class));
            // With suggestions muted, the same control skips the mod check and opens the lobby
            // directly.
            cmd("click 4");
            assertTrue(on(RankedHomeScreen.class));
        } finally {
            // Only the in-memory value is reset; test 6 toggles the option and expects ON, which
            // holds only if it starts false.
            SyveVelOptions.get().modAdviceMuted = false;
        }
    }

    @Test @Order(4) void lobbyButtonsOpenTheirScreens() throws Exception {
        // A second connected player, so lookup and the leaderboard have someone besides the local
        // player to find.
        Peer quinn = new Peer("Quinn");
        lobby();
        cmd("click Profile");
        assertTrue(on(ProfileScreen.class));
        cmd("key escape");
        cmd("click Player Lookup");
        cmd("type Quinn");
        cmd("click Search");
        waitFor(() -> on(ProfileScreen.class));
        assertTrue(cmd("screen").contains("Quinn"));
        // Two escapes: the looked-up profile closes back to the lookup screen, then the lookup
        // closes to the lobby.
        cmd("key escape");
        cmd("key escape");
        cmd("click Leaderboard");
        // The leaderboard loads from the server; Quinn's row appearing shows the fetch finished.
        waitFor(() -> cmd("screen").contains("Quinn"));
        cmd("key escape");
        cmd("click Settings");
        assertTrue(on(SettingsScreen.class));
        cmd("key escape");
        cmd("click Ranked");
        assertTrue(on(MatchmakingScreen.class));
        cmd("key escape");
        cmd("click 自定义");
        assertTrue(on(CustomRoomScreen.class));
        cmd("key escape");
        assertTrue(on(RankedHomeScreen.class));
        cmd("click Back to Title");
        assertTrue(on(class_442.class));
        quinn.close();
    }

    @Test @Order(5) void profileShowsTheRecordedMatchItsDetailAndTheRankLadder() throws Exception {
        PlayerStats.MatchRecord rec = new PlayerStats.MatchRecord();
        rec.won = true;
        rec.timeMs = 754_000;
        rec.cellsDone = 15;
        rec.oppCellsDone = 9;
        rec.ranked = true;
        rec.myDelta = 18;
        rec.myScore = 1118;
        rec.oppScore = 1040;
        rec.oppName = "Rival";
        rec.oppUuid = UUID.randomUUID().toString();
        // 754 000 ms is 12:34; myMask 0x7FFF sets the 15 low bits to match cellsDone 15, and
        // oppMask 0x1FF << 16 sets 9 bits from bit 16 to match oppCellsDone 9.
        rec.myMask = 0x7FFF;
        rec.oppMask = 0x1FF << 16;
        // A side of 5 means 25 cells, so cellIds holds 25 entries, each the "t:" prefix and a
        // custom task id.
        rec.boardSide = 5;
        rec.boardAssign = 1;
        rec.seedLine = FusionSeed.single(4242L).toString();
        rec.cellIds = new String[25];
        for (int i = 0; i < 25; i++) rec.cellIds[i] = "t:" + CustomTask.all().get(i).getId();
        // Recorded on the client thread; 1118 falls in Silver's 1100 - 1249 band, which the rank
        // ladder check relies on.
        run(() -> { PlayerStats.record(rec); PlayerStats.applyServerScore(1118); });

        lobby();
        cmd("click Profile");
        String shown = cmd("screen");
        assertTrue(shown.contains("Silver 1118") && shown.contains("| Win\n") && shown.contains("| Ranked\n"), shown);
        // (150, 90) sits on the first history row, whose hover text names the opponent.
        assertTrue(hover(150, 90).contains("Rival"));
        cmd("click All");
        cmd("click Ranked");
        assertTrue(cmd("screen").contains("No matches yet"));
        cmd("click Custom");
        // Clicking the row at the same point opens the match detail, which shows the opponent and
        // seed 4242.
        mouse(150, 90);
        assertTrue(on(MatchDetailScreen.class));
        shown = cmd("screen");
        assertTrue(shown.contains("Rival") && shown.contains("4242"), shown);
        cmd("click Back");
        cmd("click Rank Details");
        shown = cmd("screen");
        assertTrue(on(RankDetailScreen.class));
        // (?s) lets .* span lines: the line after Current rank must end in "| Silver 1118" after
        // one token of non-space text.
        assertTrue(shown.matches("(?s).*Current rank\n  \\S+ \\| Silver 1118.*") && shown.contains("1100 - 1249"), shown);
        cmd("click Back");
        assertTrue(on(ProfileScreen.class));

        // Rae is a fresh player; Bronze 1000 and no Silver 1118 in her rank details show the
        // screen follows the looked-up profile.
        new Peer("Rae");
        lobby();
        cmd("click Player Lookup");
        cmd("type Rae");
        cmd("click Search");
        waitFor(() -> on(ProfileScreen.class));
        cmd("click Rank Details");
        shown = cmd("screen");
        assertTrue(shown.contains("Bronze 1000") && !shown.contains("Silver 1118"), shown);
    }

    @Test @Order(6) void settingsTogglesAreSavedAndTheLanguageReachesModI18n() throws Exception {
        try {
            lobby();
            cmd("click Settings");
            // The first two toggles go from ON to OFF, mute goes from OFF to ON after test 3's
            // reset, and HUD scale steps to 125%.
            cmd("click Board HUD");
            cmd("click Hide vanilla toasts");
            cmd("click Mute mod suggestions");
            cmd("click HUD scale");
            String shown = cmd("screen");
            assertTrue(shown.contains("Board HUD: OFF") && shown.contains("Hide vanilla toasts: OFF")
                    && shown.contains("Mute mod suggestions: ON") && shown.contains("HUD scale: 125%"), shown);
            cmd("click Interface language");
            // Choosing the language returns to SettingsScreen and switches ModI18n at once.
            cmd("click 简体中文");
            assertTrue(on(SettingsScreen.class));
            assertTrue(ModI18n.isChinese());
            // All five values are read back from the file, proving each click was saved and not
            // only shown.
            JsonObject saved = savedOptions();
            assertFalse(saved.get("showBoardHud").getAsBoolean());
            assertFalse(saved.get("suppressVanillaToast").getAsBoolean());
            assertTrue(saved.get("modAdviceMuted").getAsBoolean());
            assertEquals(125, saved.get("hudScalePercent").getAsInt());
            assertEquals("zh_cn", saved.get("guiLanguage").getAsString());
            cmd("key escape");
            assertTrue(on(RankedHomeScreen.class));
        } finally {
            // Later tests find buttons by their English labels, so the language goes back to en_us
            // in memory.
            SyveVelOptions.get().guiLanguage = "en_us";
        }
    }

    @Test @Order(7) void customRoomRulesAndBoardEditor() throws Exception {
        lobby();
        cmd("click 自定义");
        waitFor(() -> cmd("screen").contains("Create Room\n"));
        // Players cycles its options: two clicks reach Solo, where Create Room is hidden, and a
        // third leaves Solo so it shows again.
        cmd("click Players");
        cmd("click Players");
        cmd("wait 2");
        String shown = cmd("screen");
        assertTrue(shown.contains("Players: Solo") && shown.contains("Create Room (hidden)"), shown);
        cmd("click Players");
        cmd("wait 2");
        cmd("click Create Room");
        // The server assigns the code, so the test waits for it before Pia can join with it.
        waitFor(() -> net.roomCode() != null);
        Peer pia = new Peer("Pia");
        pia.say("room.join", "code", net.roomCode());
        pia.say("room.ready", "ready", true);
        // A visible Start button appears only after Pia has joined and readied.
        waitFor(() -> cmd("screen").matches("(?s).*\\] Start\n.*"));
        shown = cmd("screen");
        assertTrue(shown.contains("Room code: ****") && shown.contains("Players: 2 / 2"), shown);
        // The label's width times 1.5, cast to int and halved, is added to 213 plus 12 px; a width
        // of 80 gives 213 + 60 + 12 = 285. Clicking there must copy the real, unmasked code to the
        // clipboard.
        mouse(213 + (int) (mc.field_1772.method_1727("Room code: ****") * 1.5f) / 2 + 12, 58);
        assertEquals(net.roomCode(), mc.field_1774.method_1460());

        cmd("click Settings");
        assertTrue(on(CustomRoomSettingsScreen.class));
        // custom seeds shown, then the seed mode moved on: where the overworld field was takes no typing
        run(() -> mc.field_1755.method_25401(100, 150, -20));
        mouse(100, 168);
        mouse(100, 168);
        assertTrue(cmd("screen").contains("| 主世界"));
        mouse(100, 84);
        mouse(200, 120);
        cmd("type 777");
        mouse(100, 168);
        mouse(100, 168);
        assertFalse(cmd("screen").contains("| 777"));
        mouse(100, 84);
        run(() -> mc.field_1755.method_25401(100, 150, 20));
        mouse(100, 170);
        run(() -> mc.field_1755.method_25401(100, 170, -3));
        mouse(100, 175);
        shown = cmd("screen");
        // 36 slots is a 6 by 6 board, the side the server is expected to report at the end.
        assertTrue(shown.contains("0 / 36"), shown);
        // A second click at the same point opens the board editor.
        mouse(100, 175);
        assertTrue(on(CustomBoardScreen.class));
        String id = CustomTask.all().get(7).getId();
        cmd("type " + id);
        // Widget 0 is the search field; a click 10 px below its bottom edge picks the first match
        // listed under it.
        class_339 search = mc.field_1755.widgets().get(0);
        mouse(search.field_22760 + 5, search.field_22761 + search.method_25364() + 10);
        cmd("click Done");
        assertTrue(cmd("screen").contains("1 / 36"));
        cmd("click 完成设置");
        assertTrue(on(CustomRoomScreen.class));
        // The first AdvancementIndex match for the typed text is the one the click picked; the
        // server must then report side 6 with that id first.
        String expected = AdvancementIndex.filter(id).get(0).id;
        waitFor(() -> net.roomBoardSide() == 6 && net.customBoardIds() != null && expected.equals(net.customBoardIds().get(0)));

        cmd("click Leave Room");
        // Leaving clears the room code, and only then is Pia closed.
        waitFor(() -> net.roomCode() == null);
        pia.close();
    }
}
