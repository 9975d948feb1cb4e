/*
 * Plays solo matches in the client's integrated server, setting up rooms through
 * CustomRoomSettingsScreen's static fields and driving the rest from the console. start() runs
 * inside test 1, and each later test continues from what the one before left. Test 2 reuses test
 * 1's seed mode and board settings, test 3 replaces test 2's world, test 4 changes the seed that
 * test 3 left, and test 5 plays on the result. Checks read the loaded world through the integrated
 * server, compare terrain with SeedFinder's generators, and read the HUD, the screen dump and
 * chat.
 */
package com.syvevel.client;

import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.domain.BingoBoard;
import com.syvevel.client.domain.BingoCell;
import com.syvevel.client.gui.screen.CustomRoomScreen;
import com.syvevel.client.gui.screen.CustomRoomSettingsScreen;
import com.syvevel.client.gui.screen.DraftScreen;
import com.syvevel.client.gui.screen.OnlineDraftScreen;
import com.syvevel.client.gui.screen.RankedHomeScreen;
import com.syvevel.client.gui.screen.ResultScreen;
import com.syvevel.client.seed.FusionDimensionSeeds;
import com.syvevel.client.seed.SeedFinder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.*;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static com.syvevel.client.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

/** Solo matches as a player runs them in the stand-in host: one client for the class, tests in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SoloMatchTest {

    static BingoBoard board() {
        // The running match's board; throws when no match is current.
        return MatchManager.getCurrent().orElseThrow().getBoard();
    }

    /** The world's terrain heights are those of the dimension's generator for the given seed. */
    static void assertTerrain(class_5321<class_1937> world, class_5321<class_5363> dim, long seed) throws Exception {
        // Compares heights of type field_13202 between the seed's generator and the loaded server
        // world at nine points. Each point has x = i * 997 for i from -4 to 4 and z = x * 7 / 3
        // truncated toward zero, so i = 1 gives (997, 2326) and i = -1 gives (-997, -2326).
        var gen = SeedFinder.dimensionGenerator(seed, dim);
        for (int i = -4; i <= 4; i++) {
            int x = i * 997, z = x * 7 / 3, h = gen.method_16397(x, z, class_2902.class_2903.field_13202);
            assertEquals(h, (int) onClient(() -> mc.method_1576().method_3847(world).method_8624(class_2902.class_2903.field_13202, x, z)));
        }
    }

    /** A 3x3 Bingo-line draft on a typed fusion seed: lobby → room → world → draft → cells → win → result → back. */
    @Test @Order(1)
    void soloMatchFromLobbyToResult() throws Exception {
        // The client starts here rather than in a @BeforeAll, so tests 2 to 5 depend on this one
        // running first.
        start();
        waitFor(() -> mc.field_1755 instanceof RankedHomeScreen);
        // boardSize 0 is the 3x3 board scored out of 9, winMode 1 is the row win the HUD names,
        // and seedMode 2 uses the three typed seeds.
        CustomRoomSettingsScreen.boardSize = 0;
        CustomRoomSettingsScreen.winMode = 1;
        CustomRoomSettingsScreen.boardAssign = CustomRoomSettingsScreen.BOARD_ASSIGN_DRAFT;
        CustomRoomSettingsScreen.seedMode = 2;
        CustomRoomSettingsScreen.seedOverworld = "11";
        CustomRoomSettingsScreen.seedNether = "22";
        CustomRoomSettingsScreen.seedEnd = "33";
        cmd("click 自定义");
        while (!cmd("screen").contains("Players: Solo")) cmd("click Players");
        cmd("wait 1");
        cmd("click Start");
        waitFor(() -> mc.field_1687 != null);

        // the fusion seed's three dimensions, as the seed finder predicts them
        assertEquals(11L, (long) onClient(() -> mc.field_1687.method_8412()));
        assertTerrain(class_1937.field_25180, class_5363.field_25413, 22L);
        assertTerrain(class_1937.field_25181, class_5363.field_25414, 33L);
        // the advancement index, written on the first tick with a server, without the table's deleted ones
        Path index = Path.of(System.getProperty("standin.gameDir"), "config/syvevel/advancement_index.txt");
        waitFor(() -> Files.exists(index));
        String listed = Files.readString(index);
        assertTrue(listed.contains("minecraft:story/mine_stone") && !listed.contains("minecraft:husbandry/bred_all_animals"));

        // draft countdown: the HUD says so and the player cannot walk
        assertTrue(cmd("hud").contains("Draft begins in"));
        // Forward input is held through the draft countdown; z unchanged after the wait shows the
        // player cannot move.
        double z0 = mc.field_1724.method_19538().field_1350;
        mc.field_1724.field_3913.field_3905 = 1f;
        cmd("wait 3");
        assertEquals(z0, mc.field_1724.method_19538().field_1350);

        waitFor(() -> mc.field_1755 instanceof DraftScreen);
        Set<String> wanted = Set.of("minecraft:nether/get_wither_skull", "syvevel:breed_fox", "syvevel:cactus_death",
                "syvevel:nautilus_shell", "syvevel:drink_honey");
        // Nine rounds fill nine cells. Option A at x 100 is taken when it is one of the five
        // wanted ids, otherwise B at x 260, so the cells completed below can be on the board.
        for (int round = 0; round < 9; round++) {
            boolean a = wanted.contains(MatchManager.getDraftPhase().getOptionA().method_688().toString());
            run(() -> mc.field_1755.method_25402(a ? 100 : 260, 90, 0));
        }
        assertNull(mc.field_1755);
        assertTrue(cmd("hud").contains("Match starts in 5"));
        waitFor(MatchManager::isPlaying);
        mc.field_1724.field_3913.field_3905 = 1f;
        cmd("wait 2");
        // Once play starts, the same input moves the player forward.
        assertTrue(mc.field_1724.method_19538().field_1350 > z0);
        String hud = cmd("hud");
        assertTrue(hud.contains("Complete any row") && hud.contains("00:0"), hud);
        // The board HUD follows the option on the next read, without reopening anything.
        SyveVelOptions.get().showBoardHud = false;
        assertFalse(cmd("hud").contains("Complete any row"));
        SyveVelOptions.get().showBoardHud = true;

        // cells: a bred species and a drink (criteria), a death, an item, then the advancement that ends the line
        cmd("advance minecraft:husbandry/bred_all_animals minecraft:fox");
        cmd("advance minecraft:husbandry/balanced_diet honey_bottle");
        cmd("die cactus");
        cmd("give minecraft:nautilus_shell");
        // Four cells fill no line, so the match goes on.
        waitFor(() -> board().getCompletedCount() == 4);
        assertTrue(MatchManager.isPlaying());
        int toasts = mc.method_1566().toasts().size();
        cmd("advance minecraft:nether/get_wither_skull");
        assertEquals(5, board().getCompletedCount());
        // The toast count stays the same because vanilla toasts are suppressed, while chat carries
        // both the death message and the completion line.
        assertEquals(toasts, mc.method_1566().toasts().size());
        List<String> chat = chat();
        assertTrue(chat.stream().anyMatch(s -> s.contains("was pricked to death")));
        assertTrue(chat.stream().anyMatch(s -> s.endsWith(" completed Spooky Scary Skeleton")), chat::toString);
        assertTrue(MatchManager.isWinOverlayActive());

        // With suppression off, one more advancement adds exactly one toast.
        SyveVelOptions.get().suppressVanillaToast = false;
        cmd("advance minecraft:story/mine_stone");
        assertEquals(toasts + 1, mc.method_1566().toasts().size());
        SyveVelOptions.get().suppressVanillaToast = true;

        waitFor(() -> mc.field_1755 instanceof ResultScreen);
        String result = cmd("screen");
        assertTrue(result.contains("WIN!") && result.contains("Final Score: 5/9"), result);
        cmd("click Back to Lobby");
        waitFor(() -> mc.field_1755 instanceof RankedHomeScreen);
        // Back to Lobby unloads the world and clears the current match.
        assertNull(mc.field_1687);
        assertTrue(MatchManager.getCurrent().isEmpty());
    }

    /** Random assignment on a library seed typed in: lava pools by the village and temple; reset keeps board and time. */
    @Test @Order(2)
    void resetWorldKeepsTheBoardAndTheSharedLootRepeats() throws Exception {
        // Library seeds are typed in with random assignment; seedMode 2 and the board settings
        // carry over from test 1.
        CustomRoomSettingsScreen.boardAssign = CustomRoomSettingsScreen.BOARD_ASSIGN_RANDOM;
        CustomRoomSettingsScreen.seedOverworld = "4641792507567819455";
        CustomRoomSettingsScreen.seedNether = "-4742926436125775324";
        CustomRoomSettingsScreen.seedEnd = "4754136024384791435";
        run(() -> mc.method_1507(new CustomRoomScreen(null)));
        cmd("wait 1");
        cmd("click Start");
        waitFor(MatchManager::isPlaying);
        // the two 2x2 lava pools lie within reach of spawn (the library seed has both structures close)
        int lava = onClient(() -> {
            var world = mc.method_1576().method_30002();
            var spawn = world.method_27911();
            int n = 0;
            // Counts matching blocks in a 257 by 257 area around spawn at y 45 to 84; two 2x2
            // pools one block deep give 2 * 4 = 8.
            for (int x = -128; x <= 128; x++) for (int z = -128; z <= 128; z++) for (int y = 45; y < 85; y++)
                n += world.method_8320(new class_2338(spawn.method_10263() + x, y, spawn.method_10260() + z)).method_26204() == class_2246.field_10164 ? 1 : 0;
            return n;
        });
        assertEquals(8, lava);

        String vanilla = board().getCells().stream().map(BingoCell::getAdvancementId)
                .filter(id -> id.startsWith("minecraft:")).findFirst().orElseThrow();
        // One completed cell, the recorded loot and 20 waited units of elapsed time are what the
        // reset must keep.
        cmd("advance " + vanilla);
        List<String> drops = onClient(SoloMatchTest::lootAndBarter);
        var kept = board();
        cmd("wait 20");
        long elapsed = MatchManager.getCurrent().orElseThrow().getElapsed();

        cmd("key escape");
        cmd("click Reset World");
        waitFor(() -> mc.field_1687 != null && MatchManager.isPlaying());
        // After the reset: the same board object with its one cell, elapsed time not lower, the
        // same seed, and loot that repeats in order.
        assertSame(kept, board());
        assertEquals(1, kept.getCompletedCount());
        assertTrue(MatchManager.getCurrent().orElseThrow().getElapsed() >= elapsed);
        assertEquals(4641792507567819455L, (long) onClient(() -> mc.field_1687.method_8412()));
        assertEquals(drops, onClient(SoloMatchTest::lootAndBarter));
    }

    /** Gravel broken 20 times and 40 piglin barters, vanilla's roll with the boost. */
    static List<String> lootAndBarter() {
        var world = mc.method_1576().method_30002();
        var gravel = mc.method_1576().method_3857().method_367(new class_2960("blocks/gravel"));
        var piglin = new class_4836(class_1299.field_22281, world);
        List<String> out = new ArrayList<>();
        // Twenty gravel rolls, each with a fresh class_47 built from the world, a new Random and
        // an empty map.
        for (int i = 0; i < 20; i++) gravel.method_319(new class_47(world, new Random(), Map.of())).forEach(st -> out.add(name(st)));
        for (int i = 0; i < 40; i++) {
            // Each barter round's stacks carry the round index, so the comparison also checks
            // which round gave what.
            for (class_1799 st : class_4838.method_24776(piglin)) out.add(i + " " + name(st));
        }
        return out;
    }

    static String name(class_1799 stack) {
        // The registry id of the stack's item followed by its count.
        return class_2378.field_11142.method_10221(stack.method_7909()) + " " + stack.method_7947();
    }

    /** Another mod replacing the world: the guard restores the expected seed twice and wipes progress, then gives up. */
    @Test @Order(3)
    void integrityGuardRestoresTheSyveVelWorld() throws Exception {
        long expected = onClient(() -> mc.field_1687.method_8412());
        for (int attempt = 1; attempt <= 3; attempt++) {
            // Loads a world named Other on seed 99 in place of the match world.
            run(() -> mc.method_29607("Other", new class_1940("Other", class_1934.field_9215, false, class_1267.field_5805,
                    true, new class_1928(), class_5359.field_25393), class_5318.method_29117(),
                    new class_5285(99L, true, false, class_5285.method_28608(class_2874.method_28517(99L), class_5285.method_28604(99L)))));
            cmd("wait 2");
            // The first two replacements are undone back to the expected seed, and the third is
            // left in place. Each attempt leaves zero completed cells, wiping test 2's one.
            assertEquals(attempt < 3 ? expected : 99L, (long) onClient(() -> mc.field_1687.method_8412()));
            assertEquals(0, board().getCompletedCount());
        }
    }

    /** Change seed from the pause menu: a notice, the swap 5 s later on a library seed not demoted, a new match. */
    @Test @Order(4)
    void changeSeedSwapsToAnotherLibrarySeed() throws Exception {
        cmd("key escape");
        cmd("click Change Seed");
        // The menu closes at once, and chat announces the swap in 5 seconds.
        assertNull(mc.field_1755);
        assertTrue(chat().stream().anyMatch(s -> s.contains("Swapping the seed in 5 seconds")));
        cmd("wait 90");
        assertTrue(MatchManager.isPlaying());
        waitFor(() -> mc.field_1687 != null && MatchManager.isGameStartCountdownActive());
        long seed = onClient(() -> mc.field_1687.method_8412());
        // The new seed differs from test 2's library seed, fusion seeds are active, and nether and
        // end terrain follow them.
        assertNotEquals(4641792507567819455L, seed);
        assertTrue(FusionDimensionSeeds.isActive());
        assertTerrain(class_1937.field_25180, class_5363.field_25413, FusionDimensionSeeds.getNetherSeed());
        assertTerrain(class_1937.field_25181, class_5363.field_25414, FusionDimensionSeeds.getEndSeed());
        waitFor(MatchManager::isPlaying);
    }

    /** Chat: /seed refused with a notice; the br* commands answer, open the simulated draft, and reroll. */
    @Test @Order(5)
    void chatCommands() throws Exception {
        long seed = onClient(() -> mc.field_1687.method_8412());
        // /seed is refused and the two status commands reply; the checks match each line by its
        // start.
        cmd("chat /seed");
        cmd("chat brnet status");
        cmd("chat brroom status");
        List<String> said = chat();
        for (String line : List.of("§c/seed is disabled", "[网络] ONLINE", "[房间] ONLINE"))
            assertTrue(said.stream().anyMatch(s -> s.startsWith(line)), line);
        // brdraft opens the draft screen in a solo match; after escape, brreroll reloads the world
        // on a different seed.
        cmd("chat brdraft");
        cmd("wait 1");
        assertTrue(mc.field_1755 instanceof OnlineDraftScreen);
        cmd("key escape");
        cmd("chat brreroll");
        waitFor(() -> mc.field_1687 != null);
        assertNotEquals(seed, (long) onClient(() -> mc.field_1687.method_8412()));
    }

    static List<String> chat() throws Exception {
        // Chat lines are read on the client thread.
        return onClient(() -> mc.field_1705.method_1743().messages());
    }
}
