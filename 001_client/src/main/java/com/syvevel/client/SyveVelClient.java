/*
 * Client entry point: onInitializeClient logs a build stamp, loads options, the seed library and
 * player stats in that order, then registers the draft key. onClientTick, given the client,
 * advances match state through MatchManager, reacts to the draft key, and detects when a world
 * loads or closes. At the end of each tick it opens any screen queued through requestOpenScreen
 * and logs screen changes. Queued screens wait in one static slot until a tick consumes them.
 */
package com.syvevel.client;

import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.domain.AdvancementIndex;
import com.syvevel.client.domain.CustomTaskTracker;
import com.syvevel.client.domain.DraftPhase;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.gui.hud.BingoBoardHud;
import com.syvevel.client.gui.screen.DraftScreen;
import com.syvevel.client.gui.screen.OnlineDraftScreen;
import com.syvevel.client.net.NetManager;
import com.syvevel.client.seed.SeedLibrary;

import java.io.File;
import java.util.Date;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SyveVelClient implements ClientModInitializer {
    public static final String MOD_ID = "syvevel";
    public static final Logger LOGGER = LogManager.getLogger("SyveVel");

    private static final BingoBoardHud BOARD_HUD = new BingoBoardHud();

    /**
     * Null until onInitializeClient runs. onClientTick dereferences it without a check, so
     * initialization must happen first.
     */
    private static class_304 openDraftKey;

    /**
     * Holds one screen only: a second request before the next tick replaces the first.
     */
    private static class_437 pendingScreen;
    private static class_437 lastScreen;

    public static void requestOpenScreen(class_437 screen) {
        pendingScreen = screen;
    }

    @Override
    public void onInitializeClient() {
        logBuildStamp();
        SyveVelOptions.load();
        SeedLibrary.load();
        PlayerStats.load();
        openDraftKey = registerDraftKey();
        LOGGER.info("SyveVel initialized.");
    }

    private static class_304 registerDraftKey() {
        class_304 key = new class_304("key.syvevel.open_draft", class_3675.class_307.field_1668, 66,
                "category.syvevel.main");
        try {
            // On success the returned binding is used. On failure the unregistered object is kept,
            // so onClientTick can still poll it.
            return KeyBindingHelper.registerKeyBinding(key);
        } catch (Throwable t) {
            // Without the key-binding API the unregistered binding is still usable as a placeholder
            LOGGER.error("缺少 key-binding-api：请安装 Speedrun API 或 Fabric API。本次快捷键 'B' 不可用，游戏其余功能正常。", t);
            return key;
        }
    }

    private static void logBuildStamp() {
        try {
            // Reads the modification time and size of the file that holds this class. Any failure
            // only logs "unknown".
            File f = new File(SyveVelClient.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            LOGGER.info("SyveVel build stamp: {} ({} bytes)", new Date(f.lastModified()), f.length());
        } catch (Throwable t) {
            LOGGER.info("SyveVel build stamp: unknown");
        }
    }

    public static void onClientTick(class_310 client) {
        // The timer hold runs before every other tick step.
        if (MatchManager.isTimerLocked()) SpeedRunIGTHold.hold();
        MatchManager.tickDraftCountdownSounds();
        MatchManager.tickGameStartCountdown();
        MatchManager.tickSoloSeedSwap();
        MatchManager.tickPendingReveal();
        MatchManager.tickPendingOnlineStart();
        AdvancementIndex.dumpFromWorld();
        CustomTaskTracker.tick();
        MatchManager.tickWinSequence();

        // Loops while method_1436 returns true. An incomplete local draft phase takes priority and
        // is opened at once with a null parent. Otherwise an unfinished online draft is queued
        // with the current screen as parent and opened later in this same tick.
        while (openDraftKey.method_1436()) {
            DraftPhase phase = MatchManager.getDraftPhase();
            if (phase != null && !phase.isComplete()) {
                client.method_1507(new DraftScreen(null, phase));
            } else {
                OnlineDraft od = NetManager.get().draft();
                if (od != null && !od.isFinished()) {
                    requestOpenScreen(new OnlineDraftScreen(
                            client.field_1755, od, false));
                }
            }
        }
        // The pending world is reported ready only once field_1687 and field_1724 are both set.
        if (MatchManager.isWorldPending() && client.field_1687 != null && client.field_1724 != null) {
            MatchManager.onWorldReady();
        }
        MatchManager.tickPendingOnlineWorld();
        MatchManager.checkWorldIntegrity();
        // Closing is detected rather than signalled: no world, a class_442 screen, no pending
        // world, and the SyveVel world flag still set.
        if (client.field_1687 == null && client.field_1755 instanceof class_442
                && !MatchManager.isWorldPending() && MatchManager.isSyveVelWorld()) {
            MatchManager.onWorldClosed();
        }
        MatchManager.tickDraftCountdown();
        MatchManager.tickDraftAutoChoose();

        if (pendingScreen != null) {
            // The slot is cleared before method_1507, so a request made while the new screen opens
            // is kept for the next tick.
            class_437 s = pendingScreen;
            pendingScreen = null;
            LOGGER.info("[screen] request open -> {}", s.getClass().getSimpleName());
            client.method_1507(s);
        }

        // Uses reference comparison, which also catches the screen just opened above, so each
        // change is logged once.
        if (client.field_1755 != lastScreen) {
            LOGGER.info("[screen] {} -> {}",
                    lastScreen == null ? "null" : lastScreen.getClass().getSimpleName(),
                    client.field_1755 == null ? "null" : client.field_1755.getClass().getSimpleName());
            lastScreen = client.field_1755;
        }
    }

    public static BingoBoardHud getBoardHud() {
        return BOARD_HUD;
    }
}
