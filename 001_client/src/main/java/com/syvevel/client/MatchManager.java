package com.syvevel.client;

import com.syvevel.client.config.SyveVelOptions;
import com.syvevel.client.config.PlayerStats;
import com.syvevel.client.domain.AdvancementPool;
import com.syvevel.client.domain.BingoBoard;
import com.syvevel.client.domain.BingoCell;
import com.syvevel.client.domain.BingoMatch;
import com.syvevel.client.domain.CustomTask;
import com.syvevel.client.domain.CustomTaskTracker;
import com.syvevel.client.domain.DraftPhase;
import com.syvevel.client.domain.MatchStatus;
import com.syvevel.client.domain.OnlineDraft;
import com.syvevel.client.domain.WinCondition;
import com.syvevel.client.gui.hud.BingoBoardHud;
import com.syvevel.client.gui.screen.ClientTexts;
import com.syvevel.client.gui.screen.CustomRoomSettingsScreen;
import com.syvevel.client.gui.screen.DraftScreen;
import com.syvevel.client.gui.screen.OnlineDraftScreen;
import com.syvevel.client.gui.screen.ResultScreen;
import com.syvevel.client.net.NetManager;
import com.syvevel.client.net.Protocol;
import com.syvevel.client.seed.FusionSeed;
import com.syvevel.client.seed.SeedLibrary;

import java.util.Optional;
import java.util.Random;

/**
 * Match manager: orchestrates the draft → board → match flow.
 *
 * <p>Holds current match state, ticks it every client tick, and
 * exposes hooks invoked from event handlers.
 */
public final class MatchManager {

    /**
     * Static-only holder with one match per client. current, onlineStartAt, pendingOnlineStart and
     * the online-draft flags are volatile.
     */
    private MatchManager() {}

    /**
     * Methods that check current more than once copy it into a local first, so every check sees
     * the same match.
     */
    private static volatile BingoMatch current = null;

    private static DraftPhase draftPhase = null;

    /** Seed for the current/next match (captured at draft start). */
    private static long pendingSeed = 0L;

    /** Whether the current draft is an online match (uses server-provided start time). */
    private static boolean onlineMatch = false;

    /** Server-broadcast wall-clock start time for the online match, or 0. */
    private static volatile long onlineStartAt = 0L;

    /** Online match mode. */
    private static int onlineMode = 1;

    /** Cells awaiting the reveal; drained when the animation ends. */
    private static java.util.List<net.minecraft.class_161> pendingRevealBoard;
    /** Safety countdown so a stuck animation can't block the match forever. */
    private static int pendingRevealTicks = 0;
    private static final int REVEAL_FALLBACK_TICKS = 120; // ~6s

    /** Online match waiting to be built after the current world is freed. */
    private static FusionSeed pendingOnlineSeed = null;
    /** World reset: rebuild with the same seed and start straight on the kept board. */
    private static boolean pendingResetStart = false;
    private static com.syvevel.client.domain.BingoBoard pendingResetBoard = null;
    /** Wall-clock time at which the world reset was requested. */
    private static long pendingResetWallClock = 0L;
    /** Elapsed match time carried over from before the reset. */
    private static long pendingResetElapsed = 0L;
    /** Last time the opponent world-wait hint was re-shown. */
    private static long onlineWaitHintAt = 0L;

    /** True between queueing a world and starting the draft on it. */
    private static boolean pendingWorldDraft = false;

    /** True after reporting world-ready while waiting for the server's match start. */
    private static volatile boolean pendingOnlineStart = false;

    /** Delay before auto-assign match starts. */
    private static final int AUTO_ASSIGN_START_TICKS = 100;  // ~5s (20 ticks/s)

    /** Countdown before draft starts (ticks). */
    private static int draftCountdownTicks = 0;

    /** Whether the draft screen should open after countdown. */
    private static boolean pendingDraftOpen = false;

    /** Countdown before match start (ticks). */
    private static int gameStartTicks = 0;

    /** Seed and board to activate after game start countdown. */
    private static long pendingStartSeed = 0L;
    private static BingoBoard pendingStartBoard = null;

    /**
     * -1 means no sound has played yet for this countdown.
     */
    private static int lastDraftTickSecond = -1;
    private static int lastGameStartSecond = -1;

    /** Whether current world was created by SyveVel. */
    private static boolean syvevelWorldActive = false;

    /** Expected seed for world integrity guard. */
    private static long expectedSeed = 0L;

    /** This match's result has been entered into the stats library. */
    private static boolean matchRecorded = false;

    /** World recreation attempts for restore flow. */
    private static int restoreAttempts = 0;

    /** Maximum restore attempts. */
    private static final int MAX_RESTORE_ATTEMPTS = 2;



    private static boolean creatingWorld = false;

    /** Solo seed swap: re-rolls after this delay. */
    public static final long SOLO_SEED_SWAP_DELAY_MS = 5000L;
    /** Ticks remaining until a queued solo seed swap fires (0 = not queued). */
    private static int soloSeedSwapTicks = 0;
    /** The match instance the swap was queued for; a changed/ended match cancels it. */
    private static BingoMatch soloSeedSwapMatch = null;

    public static Optional<BingoMatch> getCurrent() {
        return Optional.ofNullable(current);
    }

    /** True if a match exists and is actively playing (not abandoned/finished). */
    public static boolean isPlaying() {
        return current != null && current.getStatus().isRunning();
    }

    /** Plays the "seed click" sound at a fixed pitch (used by the seed-swap trigger). */
    public static void playSeedClickSound() {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        // Skipped when either lookup is null. Any failure while playing is swallowed.
        if (mc == null || mc.method_1483() == null) return;
        try {
            mc.method_1483().method_4873(net.minecraft.class_1109.method_4758(
                    net.minecraft.class_3417.field_14622, 1.2F));
        } catch (Throwable ignored) {}
    }

    /**
     * Starts the solo seed-swap countdown: swaps the seed after
     * {@link #SOLO_SEED_SWAP_DELAY_MS}.
     */
    public static void scheduleSoloSeedSwap() {
        // 5000 ms / 50 ms per tick = 100 ticks, at 20 ticks per second.
        soloSeedSwapTicks = (int)(SOLO_SEED_SWAP_DELAY_MS / 50L);
        // Stores the match object itself. The swap fires only if the very same instance is still
        // current, so any newer match cancels it, even one on the same board.
        soloSeedSwapMatch = current;
        // Lock the seed button for the duration of the countdown.
        com.syvevel.client.net.NetManager.get().lockSeedButton(SOLO_SEED_SWAP_DELAY_MS);
        // Tell the player the swap is coming.
        final net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        final String notice = ClientTexts.t(
                "§a[换种子] 即将在 5 秒后更换种子（本地对局，无需对手同意）",
                "§a[Change Seed] Swapping the seed in 5 seconds (local match)");
        // Posted to the client thread. The message is dropped if no player exists by then.
        mc.execute(() -> {
            if (mc.field_1724 != null) mc.field_1724.method_7353(new net.minecraft.class_2585(notice), false);
        });
    }

    /** Ticks the queued solo seed swap down; fires/cancels it. Client thread. */
    public static void tickSoloSeedSwap() {
        // 0 means no swap is queued. The swap fires on the tick the counter reaches zero, not one
        // tick later.
        if (soloSeedSwapTicks <= 0) return;
        soloSeedSwapTicks--;
        if (soloSeedSwapTicks > 0) return;
        // This is a reference comparison. A cleared match (null) or a replaced match skips the
        // swap.
        if (current == null || current != soloSeedSwapMatch) {
            SyveVelClient.LOGGER.info("[换种子] 倒计时结束时对局已结束或已更换，跳过");
            soloSeedSwapMatch = null;
            return;
        }
        soloSeedSwapMatch = null;
        SyveVelClient.LOGGER.info("[换种子] 单人换种倒计时结束，重建世界");
        rerollSeed();
    }

    // ---------- Draft ----------

    public static boolean isAnyDraftActive() {
        if (draftPhase != null && !draftPhase.isComplete()) return true;
        OnlineDraft o = NetManager.get().draft();
        return o != null && !o.isFinished();
    }

    public static boolean isDrafting() {
        return draftPhase != null;
    }

    public static DraftPhase getDraftPhase() {
        return draftPhase;
    }

    public static void markPendingDraft() {
        pendingWorldDraft = true;
        syvevelWorldActive = true;
    }

    /**
     * Start solo play in a fresh world whose seed follows the current seed mode.
     *
     * @return always null
     */
    public static String startSoloWorld() {
        FusionSeed seed = pickSoloSeed();
        // Set before the world is created so the integrity guard compares against this seed.
        expectedSeed = seed.getOverworldSeed();
        restoreAttempts = 0;
        // Shared loot randomness restarts with each new solo world.
        com.syvevel.client.loot.SharedLootRng.reset();
        createWorldWithSeed(seed);
        SyveVelClient.LOGGER.info("Start solo world, seed={}", seed);
        return null;
    }

    /** Picks the solo seed according to the current seed mode (see {@link CustomRoomSettingsScreen}). */
    private static FusionSeed pickSoloSeed() {
        int mode = CustomRoomSettingsScreen.seedMode;
        if (mode == 1) {
            // Mode 1 uses an unseeded random long, mode 2 the typed seeds, and any other value the
            // bundled library.
            return FusionSeed.single(new Random().nextLong());
        }
        if (mode == 2) {
            String ow = safeSeedText(CustomRoomSettingsScreen.seedOverworld);
            String ne = safeSeedText(CustomRoomSettingsScreen.seedNether);
            String en = safeSeedText(CustomRoomSettingsScreen.seedEnd);
            Long owSeed = parseSeed(ow);
            // The overworld seed is required. Nether or End seeds entered alone are ignored.
            if (owSeed == null) {
                // No usable overworld seed: fall back to a random unfused seed.
                SyveVelClient.LOGGER.info("[种子] 自定义种子未受理（主世界留空{}），改用随机未融合种子",
                        (ne.isEmpty() && en.isEmpty()) ? "" : "、但填了其它维度");
                return FusionSeed.single(new Random().nextLong());
            }
            // 下界/末地种子自由填写，留空或无法解析时跟随主世界。
            Long nether = parseSeed(ne);
            Long end = parseSeed(en);
            // Example: overworld "123" with a blank nether field gives nether 123.
            return new FusionSeed(owSeed, nether != null ? nether : owSeed,
                    end != null ? end : owSeed);
        }
        // Otherwise draw a seed from the bundled library.
        java.util.Optional<FusionSeed> picked = SeedLibrary.randomFusion();
        if (picked.isPresent()) return picked.get();
        SyveVelClient.LOGGER.warn("排位种子库为空，本次使用随机未融合种子开局。");
        return FusionSeed.single(new Random().nextLong());
    }

    private static String safeSeedText(String t) {
        // Null becomes "", and text is trimmed, so whitespace-only input counts as empty.
        return t == null ? "" : t.trim();
    }

    private static Long parseSeed(String t) {
        if (t == null || t.isEmpty()) return null;
        try {
            // Non-numeric text, or a value outside the long range, throws NumberFormatException
            // and yields null.
            return Long.parseLong(t.trim());
        } catch (NumberFormatException ex) {
            SyveVelClient.LOGGER.warn("[种子] 无法解析的种子输入「{}」，该维度按主世界种子处理", t);
            return null;
        }
    }


    private static void createWorldWithSeed(long seed) {
        createWorldWithSeed(FusionSeed.single(seed));
    }

    /** Create a SyveVel world with per-dimension seeds (fusion). */
    private static void createWorldWithSeed(FusionSeed seed) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        syvevelWorldActive = true;
        SyveVelClient.LOGGER.info("[建世界] 已置「当前是我们的世界」，seed={}", seed);

        // Millisecond timestamp in the name, so each created world gets its own save name.
        String worldName = "SyveVel-" + System.currentTimeMillis();
        net.minecraft.class_1940 settings = new net.minecraft.class_1940(
                worldName, net.minecraft.class_1934.field_9215,
                false, net.minecraft.class_1267.field_5805,
                true,                // cheats allowed
                new net.minecraft.class_1928(),
                net.minecraft.class_5359.field_25393);

        net.minecraft.class_5285 gen = com.syvevel.client.seed.FusionWorldFactory.build(seed);

        net.minecraft.class_5318.class_5319 rt =
                net.minecraft.class_5318.method_29117();
        // True only for the duration of the call. The finally block clears it even if world
        // creation throws.
        creatingWorld = true;
        try {
            ((com.syvevel.client.mixin.MinecraftClientInvoker) client)
                    .invokeStartIntegratedServer(worldName, settings, rt, gen);
        } finally {
            creatingWorld = false;
        }
    }

    /** True while a world is queued for a draft or a reset start. */
    public static boolean isWorldPending() {
        return pendingWorldDraft || pendingResetStart;
    }

    /** Called when a queued world has finished loading; starts the pending draft or reset match. */
    public static void onWorldReady() {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        syvevelWorldActive = true; // ensure flag set for the loaded world

        // Place lava pools near structures (runs on the integrated server thread).
        placeLavaPools(client);

        // Structure-pipeline self-check (logs predicted locations).
        logStructureCheck(client);

        // World reset: start straight on the kept board; re-draft only if it is gone.
        if (pendingResetStart) {
            pendingResetStart = false;
            BingoBoard kept = pendingResetBoard;
            pendingResetBoard = null;
            if (kept != null) {
                // expectedSeed still holds the seed resetWorld rebuilt with, since the reset never
                // changes it.
                pendingStartSeed = expectedSeed;
                pendingStartBoard = kept;
                // A reset skips both the draft and the start countdown.
                beginMatch();
                SyveVelClient.LOGGER.info("重置世界：沿用原卡板直接开局（不选牌、不倒计时）");
            } else {
                pendingWorldDraft = true;
                SyveVelClient.LOGGER.warn("重置世界：原卡板不可用，改为重新选牌");
            }
            // The reset path returns here, so a reset and a draft never both run for one world
            // load.
            return;
        }

        if (pendingWorldDraft) {
            pendingWorldDraft = false;
            String err = start();
            if (err == null) {
                startDraftCountdown();
            } else {
                SyveVelClient.LOGGER.error("Failed to start draft after world load: {}", err);
            }
        }
    }

    /**
     * Place lava pools near structures in the overworld.
     *
     * <p>Runs on the server thread (via {@code server.execute}). Skipped outside
     * SyveVel worlds or if the integrated server is unavailable.
     */
    private static void placeLavaPools(net.minecraft.class_310 client) {
        if (!syvevelWorldActive) return;
        // Placement is skipped silently without an integrated server or its overworld.
        if (client.method_1576() == null) return;
        net.minecraft.class_3218 overworld = client.method_1576().method_30002();
        if (overworld == null) return;
        // Chunk access must happen on the integrated server's own thread.
        overworld.method_8503().execute(() -> LavaPoolPlacer.placeNearStructures(overworld));
    }

    /**
     * Diagnostic self-check for the structure pipeline.
     *
     * <p>Predicts the bastion and fortress positions from the nether entry point
     * and the end city from the end gateway exit, and logs them with their
     * distances in chunks. Pure logging, no gameplay effect.
     */
    private static void logStructureCheck(net.minecraft.class_310 client) {
        try {
            net.minecraft.server.MinecraftServer server = client.method_1576();
            if (server == null) return;
            net.minecraft.class_3218 ow = server.method_3847(net.minecraft.class_1937.field_25179);
            net.minecraft.class_3218 nether = server.method_3847(net.minecraft.class_1937.field_25180);
            net.minecraft.class_3218 end = server.method_3847(net.minecraft.class_1937.field_25181);

            if (nether != null) {
                // Without an overworld, a fixed fallback position stands in for the spawn point.
                net.minecraft.class_2338 spawnPos = ow != null
                        ? ow.method_27911() : net.minecraft.class_2338.field_10980;
                // Distances are measured from the predicted nether entry point.
                net.minecraft.class_2338 entry = com.syvevel.client.seed.SeedFinder.computeNetherEntry(spawnPos);
                long nSeed = com.syvevel.client.seed.FusionDimensionSeeds.getNetherSeed();
                net.minecraft.class_2338 b = com.syvevel.client.seed.SeedFinder.locateNether(nSeed,
                        net.minecraft.class_3195.field_24860, entry);
                net.minecraft.class_2338 f = com.syvevel.client.seed.SeedFinder.locateNether(nSeed,
                        net.minecraft.class_3195.field_24855, entry);
                SyveVelClient.LOGGER.info(
                        "[结构校验-预测] 下界种子={} 进入点{} | 堡垒遗迹={}({}区块) | 下界要塞={}({}区块)",
                        nSeed, entry,
                        b, chunks(entry, b), f, chunks(entry, f));
            }
            if (end != null) {
                // The gateway exit is computed from the overworld seed, while the End city search
                // uses the End seed.
                net.minecraft.class_2338 gate = com.syvevel.client.seed.SeedFinder.computeEndGatewayExit(expectedSeed);
                long eSeed = com.syvevel.client.seed.FusionDimensionSeeds.getEndSeed();
                net.minecraft.class_2338 ec = com.syvevel.client.seed.SeedFinder.locateEnd(eSeed,
                        net.minecraft.class_3195.field_24856, gate);
                SyveVelClient.LOGGER.info(
                        "[结构校验-预测] 末地种子={} 折跃门出口{} | 末地城={}({}区块)",
                        eSeed, gate, ec, chunks(gate, ec));
            }
        } catch (Throwable t) {
            SyveVelClient.LOGGER.warn("[结构校验] 执行失败", t);
        }
    }

    private static double chunks(net.minecraft.class_2338 a, net.minecraft.class_2338 b) {
        if (a == null || b == null) return -1;
        double dx = b.method_10263() - a.method_10263();
        double dz = b.method_10260() - a.method_10260();
        // Horizontal distance in chunks, rounded to one decimal. dx 160, dz 120 → 200 blocks →
        // 12.5. Returns -1 if either position is null.
        return Math.round(Math.sqrt(dx * dx + dz * dz) / 16.0 * 10) / 10.0;
    }

    /** True while this client's syvevel world (single- or multi-player) is running. */
    public static boolean isSyveVelWorld() {
        return syvevelWorldActive;
    }

    /** True while an integrated-server world is being created/loaded. */
    public static boolean isCreatingWorld() {
        return creatingWorld;
    }

    /** True while a SyveVel match is playing, drafting or counting down. */
    public static boolean isSyveVelGameActive() {
        // A match counts as active from the draft countdown through play, including the start
        // countdown.
        return isPlaying() || isDrafting() || gameStartTicks > 0 || draftCountdownTicks > 0;
    }

    /**
     * Leaves pendingReroll, pendingOnlineSeed, pendingWorldDraft and current untouched. A reroll,
     * reset or online start queues these before it disconnects, and they must survive the world
     * closing so the tick guard can create the next world.
     */
    public static void onWorldClosed() {
        syvevelWorldActive = false;
        expectedSeed = 0L;
        restoreAttempts = 0;
        draftCountdownTicks = 0;
        pendingDraftOpen = false;
        gameStartTicks = 0;
        pendingStartBoard = null;
        pendingRevealBoard = null;
        pendingRevealTicks = 0;
        draftPhase = null;
        pendingOnlineStart = false;
        onlineMatch = false;
        pendingResetStart = false;
        pendingResetBoard = null;
        pendingResetWallClock = 0L;
        pendingResetElapsed = 0L;
        matchRecorded = false;
        com.syvevel.client.loot.SharedLootRng.reset();
        com.syvevel.client.seed.FusionDimensionSeeds.deactivate();
        SpeedRunIGTHold.release();
    }

    // ---------- Seed swap ----------

    /** Seed waiting to be used on the next world creation. */
    private static FusionSeed pendingReroll = null;
    private static boolean pendingOnlineReseed = false;
    private static int autoLeaveAttempts = 0;
    /** Shared blank advancement for empty custom-board cells. */
    private static net.minecraft.class_161 emptyCell;

    /**
     * Manual seed swap: drops the bad seed under its own dimension, destroys the
     * current world, and re-enters a fresh world generated with a new seed.
     */
    public static void rerollSeed() {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        SeedLibrary.Dim dim = SeedLibrary.Dim.OVERWORLD;
        // Defaults to the canonical overworld seed. In a fusion world it is replaced by the seed
        // of the dimension the player is standing in.
        long bad = expectedSeed;
        if (client.field_1687 != null) {
            net.minecraft.class_5321<net.minecraft.class_1937> dimKey = client.field_1687.method_27983();
            if (dimKey == net.minecraft.class_1937.field_25180) dim = SeedLibrary.Dim.NETHER;
            else if (dimKey == net.minecraft.class_1937.field_25181) dim = SeedLibrary.Dim.END;
            // In a fusion world the current dimension's REAL seed may differ from
            // the canonical overworld seed — demote it for the dimension in use.
            Long realSeed = com.syvevel.client.seed.FusionDimensionSeeds.seedFor(client.field_1687);
            // A null or zero per-dimension seed keeps the overworld seed.
            if (realSeed != null && realSeed != 0L) bad = realSeed;
        }
        // Zero means no known seed, so nothing is demoted.
        if (bad != 0L) SeedLibrary.demote(dim, bad);

        // Pick the next seed from the library, or a random one if it is empty.
        Optional<FusionSeed> next = SeedLibrary.randomFusion();
        FusionSeed seed = next.orElseGet(() -> FusionSeed.single(new Random().nextLong()));

        clear(); // drop current match, keep stats
        syvevelWorldActive = false; // will be set true in createWorldWithSeed()
        expectedSeed = seed.getOverworldSeed();
        restoreAttempts = 0;
        pendingReroll = seed;
        // Makes onWorldReady start a fresh draft once the new world loads.
        pendingWorldDraft = true;

        SyveVelClient.LOGGER.info("更换种子：即将以新种子开局 {}", seed);

        // Disconnect and return to the title screen; checkWorldIntegrity then
        // creates the new world.
        if (client.field_1687 != null) {
            client.field_1687.method_8525();
        }
        client.method_18099();
        client.method_1507(new net.minecraft.class_442());
    }

    /**
     * Reset the world: rebuild it with the same seed and restart on the same
     * board, carrying over the elapsed match time.
     */
    public static void resetWorld() {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        // Ignored only when neither the SyveVel-world flag nor an expected seed is set.
        if (!syvevelWorldActive && expectedSeed == 0L) {
            SyveVelClient.LOGGER.info("重置世界：当前不在 SyveVel 对局中，忽略");
            return;
        }

        // Same seed as the current world.
        FusionSeed seed = com.syvevel.client.seed.FusionDimensionSeeds.isActive()
                ? new FusionSeed(expectedSeed,
                        com.syvevel.client.seed.FusionDimensionSeeds.getNetherSeed(),
                        com.syvevel.client.seed.FusionDimensionSeeds.getEndSeed())
                : FusionSeed.single(expectedSeed);

        // 沿用原卡板。
        com.syvevel.client.domain.BingoBoard keptBoard =
                current != null ? current.getBoard() : null;
        // Carry the elapsed match time across the rebuild.
        long resetWallClock = System.currentTimeMillis();
        // Board and elapsed time are read before clear(), which nulls current.
        long elapsedAtReset = current != null ? current.getElapsed() : 0L;

        clear(); // drop current match, keep stats
        syvevelWorldActive = false;
        com.syvevel.client.loot.SharedLootRng.reset();
        pendingReroll = seed;
        restoreAttempts = 0;
        pendingResetBoard = keptBoard;
        pendingResetStart = true;
        // Forced off so onWorldReady takes the reset path. With no kept board, that path sets it
        // again.
        pendingWorldDraft = false;
        pendingResetWallClock = resetWallClock;
        pendingResetElapsed = elapsedAtReset;

        SyveVelClient.LOGGER.info("重置世界：以同一种子重建 {}", seed);

        if (client.field_1687 != null) client.field_1687.method_8525();
        client.method_18099();
        client.method_1507(new net.minecraft.class_442());
    }

    /**
     * Client tick guard: creates queued online/reroll worlds once the old world is
     * gone, and recreates the SyveVel world with the expected seed if another
     * world replaced it. Call this every client tick.
     */
    public static void checkWorldIntegrity() {
        // Fix pending online world (was queued but world not yet created)
        if (onlineMatch && pendingOnlineSeed != null) {
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            if (client.field_1687 == null) {
                doCreateOnlineWorld();
            }
            // else: wait until the world is gone
            return;
        }
        // Fix pending seed swap (world exit completed, now enter new world)
        if (pendingReroll != null) {
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            if (client.field_1687 == null) {
                FusionSeed reroll = pendingReroll;
                pendingReroll = null;
                createWorldWithSeed(reroll);
            }
            // Returns every tick until the old world is gone, then creates the new world exactly
            // once.
            return;
        }
        // Fix a world restore that replaced our world.
        if (!syvevelWorldActive || expectedSeed == 0L) return;
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.field_1687 == null) return;

        long actualSeed = com.syvevel.client.util.ClientUtils.getCurrentWorldSeed();
        // A reported seed of 0 is treated as unknown, not as a mismatch.
        if (actualSeed != 0L && actualSeed != expectedSeed) {
            // At most two recreations. The counter is zeroed by every new solo, reroll, reset or
            // online start and when the world closes.
            if (restoreAttempts >= MAX_RESTORE_ATTEMPTS) return;
            restoreAttempts++;
            SyveVelClient.LOGGER.warn(
                    "世界被外部重置模组覆盖（期望种子 {}，实际 {}），正在恢复 SyveVel 世界（第 {}/{} 次）",
                    expectedSeed, actualSeed, restoreAttempts, MAX_RESTORE_ATTEMPTS);
            // Reset the board's progress and recreate with the same seed
            if (current != null && current.getBoard() != null) {
                // Board progress is wiped before the world is recreated, so cells done in the
                // replaced world do not carry over.
                current.getBoard().reset();
            }
            createWorldWithSeed(expectedSeed);
        }
    }

    // ---------- Match flow ----------

    /** Pin the board side and win rule for this match and size the board screens to match. */
    private static void pinBoardRules(int boardSide, int winConditionId) {
        // The side must be set before the rule and before cellCount is read.
        WinCondition.setSide(boardSide);
        WinCondition.setRule(WinCondition.Rule.byId(winConditionId));
        OnlineDraft.setupFor(WinCondition.cellCount());
        // All three screens take the side from WinCondition so they agree with the pinned board.
        DraftScreen.BOARD_SIDE = WinCondition.side();
        OnlineDraftScreen.BOARD_SIDE = WinCondition.side();
        ResultScreen.BOARD_SIDE = WinCondition.side();
        SyveVelClient.LOGGER.info("[对局] 规则：{}x{} 卡板，获胜条件={}（界面目标 {}）",
                WinCondition.side(), WinCondition.side(),
                WinCondition.rule().zhName(), WinCondition.winTarget());
    }

    /** Board difficulty from the room config. */
    private static com.syvevel.client.domain.BoardDifficulty boardDifficulty() {
        return com.syvevel.client.domain.BoardDifficulty.byId(NetManager.get().boardDifficulty());
    }

    public static void startOnlineMatch(long ow, long nether, long end,
                                         long startAt, int winTarget, int mode) {
        // Pin the board rules from the room config.
        pinBoardRules(NetManager.get().boardSize(), NetManager.get().winCondition());
        // Read before clear(): a SyveVel world or match still around means the
        // old world has to be left before the new one is created.
        pendingOnlineReseed = syvevelWorldActive || current != null;
        clear(); // fresh match state
        // Stays false until doCreateOnlineWorld marks the new world, so needsManualWorldExit
        // reports true meanwhile.
        syvevelWorldActive = false;
        onlineMatch = true;
        onlineMode = mode;
        onlineStartAt = startAt;
        expectedSeed = ow; // overworld seed; nether/end go into the fusion seed
        restoreAttempts = 0;
        com.syvevel.client.loot.SharedLootRng.reset();
        // Queue the server-provided fusion seed; the world is created once the old one is gone.
        pendingOnlineSeed = new FusionSeed(ow, nether, end);
        // Zero makes the first exit hint appear on the very next pending tick.
        onlineWaitHintAt = 0L;
        SyveVelClient.LOGGER.info("Online match: ow={}, nether={}, end={}, startAt={}, target={}",
                ow, nether, end, startAt, winTarget);
        // A world is still loaded: leave it automatically after a reseed,
        // otherwise ask the player to quit to title.
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        // With no world loaded, the tick guard creates the online world right away.
        if (mc.field_1687 != null) {
            if (pendingOnlineReseed) {
                autoLeaveSyveVelWorld();
            } else {
                hintExitToTitle(mc);
            }
        }
    }

    /**
     * 换种子时自动退出仍在的旧 SyveVel 世界，之后由 tickPendingOnlineWorld
     * 用新种子重建。
     */
    private static void autoLeaveSyveVelWorld() {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        // 每 tick 调到 world 真没了为止。
        if (client == null || client.field_1687 == null) return;
        autoLeaveAttempts++;
        SyveVelClient.LOGGER.info("[换种子] 第 {} 次自动退出当前 SyveVel 世界（准备用新种子重建），屏幕={}",
                autoLeaveAttempts, client.field_1755 == null ? "null" : client.field_1755.getClass().getSimpleName());
        // Cleared before disconnecting, so the old world is no longer treated as ours while it
        // closes.
        syvevelWorldActive = false;
        // Each step is guarded separately, so a failure in one does not skip the other. Both are
        // retried next tick.
        try {
            client.field_1687.method_8525();
        } catch (Throwable t) {
            SyveVelClient.LOGGER.warn("[换种子] 断开旧世界失败（将继续重试）", t);
        }
        try {
            client.method_18099();
        } catch (Throwable t) {
            SyveVelClient.LOGGER.warn("[换种子] 断开客户端失败（将继续重试）", t);
        }
        SyveVelClient.LOGGER.info("[换种子] 自动退出尝试结束，world={}",
                client.field_1687 == null ? "已清空" : "仍在");
    }

    /** 聊天栏提示玩家退出到标题界面，以便创建联机对局世界。 */
    private static void hintExitToTitle(net.minecraft.class_310 client) {
        if (client.field_1705 == null || client.field_1724 == null) return;
        client.field_1705.method_1743().method_1812(new net.minecraft.class_2585(
                ClientTexts.t("§e[联机] 对局即将开始：请按 ESC → 「保存并退出到标题界面」，将自动进入对局",
                        "§e[Online] Match starting soon: press ESC → \"Save and Quit to Title\" and the match will start automatically")));
    }


    /**
     * 等旧世界退出：换种子时自动退出，否则每 5s 补一次聊天栏提示；
     * 世界退干净后创建联机对局世界。
     */
    public static void tickPendingOnlineWorld() {
        if (pendingOnlineSeed == null) return;
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.field_1687 != null) {
            if (pendingOnlineReseed) {
                autoLeaveSyveVelWorld();
                return;
            }
            long now = System.currentTimeMillis();
            // With the timer reset to 0, the first hint shows immediately and then at most once
            // every 5 s.
            if (now - onlineWaitHintAt > 5_000L) {
                onlineWaitHintAt = now;
                hintExitToTitle(client);
            }
            return;
        }
        // 世界退干净了——重置计数。
        autoLeaveAttempts = 0;
        pendingOnlineReseed = false;
        doCreateOnlineWorld();
    }

    /** 联机新世界待创建，但旧世界尚未退出。 */
    public static boolean needsManualWorldExit() {
        // True from startOnlineMatch until the new world is marked, while a world that is no
        // longer ours still blocks creation.
        return pendingOnlineSeed != null && !syvevelWorldActive;
    }

    /** 退回标题界面后实际创建联机卡板新世界（见 startOnlineMatch）。 */
    private static void doCreateOnlineWorld() {
        FusionSeed seed = pendingOnlineSeed;
        // The queued seed is cleared before the world is built. Both the integrity guard and
        // tickPendingOnlineWorld can reach this method in the same tick, and the second call must
        // become a no-op.
        if (seed == null) return;
        pendingOnlineSeed = null;
        SyveVelClient.LOGGER.info("[联机] 旧世界已退出干净，开始创建 SyveVel 世界：{}", seed);
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        // Close any open screen before creating the world.
        if (client.field_1755 != null) client.method_1507(null);
        // Sets pendingWorldDraft and the SyveVel-world flag before creation, so onWorldReady
        // starts the draft on this world. This also makes needsManualWorldExit false again.
        markPendingDraft();
        createWorldWithSeed(seed);
    }

    // ---------- Online cross-side calls ----------

    /** True while this client is in a non-finished match carrying a board. */
    public static boolean hasRunningMatch() {
        return current != null && current.getBoard() != null && !current.getStatus().isFinished();
    }

    /** Merge an opponent cell-mask snapshot into the opponent side. */
    public static void applyOpponentSnapshot(long mask) {
        BingoMatch m = current;
        // Finished matches ignore snapshots, so the recorded opponent mask stays fixed.
        if (m == null || m.getBoard() == null || m.getStatus().isFinished()) return;
        long before = m.getOpponentMask();
        // An identical snapshot changes nothing and posts nothing.
        if (before == mask) return;
        m.setOpponentMask(mask);
        // Only notify when new cells were added.
        long added = mask & ~before;
        if (added != 0L) {
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            // The count is read here, before the hop to the client thread, so the message shows
            // the value for this snapshot.
            int done = m.getOpponentCompletedCount();
            client.execute(() -> {
                if (client.field_1705 != null) {
                    client.field_1705.method_1743().method_1812(
                            new net.minecraft.class_2585("§e[联机] 已同步对手进度：" + done + " 格"));
                }
            });
        }
    }

    /** 成就 id → 卡格下标，优先比对格子的自定义任务 id；找不到返回 -1。 */
    private static int cellIndexForAdvancement(String id) {
        if (id == null || id.isEmpty()) return -1;
        java.util.Optional<BingoMatch> m = getCurrent();
        if (!m.isPresent() || m.get().getBoard() == null) return -1;
        java.util.List<BingoCell> cells = m.get().getBoard().getCells();
        if (cells == null) return -1;
        // 逐格 id 精确匹配。
        for (int i = 0; i < cells.size(); i++) {
            BingoCell c = cells.get(i);
            if (c == null) continue;
            CustomTask ct = c.getCustomTask();
            // A custom task's non-empty id takes precedence over the advancement id, matching
            // advancementIdAtIndex.
            String key = (ct != null && ct.getId() != null && !ct.getId().isEmpty())
                    ? ct.getId() : c.getAdvancementId();
            if (id.equals(key)) return i;
        }
        return -1;
    }

    // ---- Teammate mirror ----

    /** The advancement id actually stamped at cell {@code index}. */
    private static String advancementIdAtIndex(com.syvevel.client.domain.BingoBoard board, int index) {
        if (board == null || board.getCells() == null) return null;
        java.util.List<BingoCell> cells = board.getCells();
        if (index < 0 || index >= cells.size()) return null;
        BingoCell c = cells.get(index);
        if (c == null) return null;
        CustomTask ct = c.getCustomTask();
        if (ct != null && ct.getId() != null && !ct.getId().isEmpty()) return ct.getId();
        String id = c.getAdvancementId();
        // An empty advancement id counts as missing. setTeammateCellDone then ignores the index.
        return (id != null && !id.isEmpty()) ? id : null;
    }

    /** Mirror a teammate's completion onto our own board. */
    public static void setTeammateCellDone(int index) {
        BingoMatch m = current;
        if (m == null || m.getBoard() == null || m.getStatus().isFinished()) return;
        String id = advancementIdAtIndex(m.getBoard(), index);
        if (id == null) return;
        // Mirroring is idempotent. A cell already marked gives no ping or chat line.
        if (!m.onLocalAdvancement(id)) return; // already mirrored — idempotent
        SyveVelClient.getBoardHud().notifyScorePing();
        String cell = titleOfCell(index);
        String label = teamTagOf(NetManager.get().myTeam());
        final net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> {
            if (client.field_1705 != null) {
                client.field_1705.method_1743().method_1812(new net.minecraft.class_2585(
                        label != null
                                ? "§a" + label + " 完成了 " + cell
                                : ClientTexts.t("§a[队友] 全队完成：", "§a[Teammate] Team completed: ") + cell));
            }
        });
    }

    /** 队名；无队伍时返回 null。 */
    private static String teamTagOf(int team) {
        // A negative team means no team, and the chat line uses the generic teammate wording.
        if (team < 0) return null;
        return BingoBoardHud.teamNameOf(team);
    }

    public static void setOpponentCellDone(int index) {
        BingoMatch m = current;
        if (m == null || m.getBoard() == null || m.getStatus().isFinished()) return;
        long mask = m.getOpponentMask();
        // Distinct bits exist only for indexes 0–63. Java masks a long shift count to six bits, so
        // a larger index reuses a lower bit.
        long bit = 1L << index;
        // An already-set bit returns early, so a repeated cell message gives no second ping or
        // chat line.
        if ((mask & bit) != 0L) return;
        m.setOpponentMask(mask | bit);
        // Same score ping as a self-completion.
        SyveVelClient.getBoardHud().notifyScorePing();

        // Real-time chat: "<opponent> 完成了 <cell title>"
        String title = titleOfCell(index);
        if (title != null) announceOpponentInChat(title);
    }

    /** Best-effort cell title lookup; null if unknown. */
    private static String titleOfCell(int index) {
        BingoMatch m = current;
        if (m == null || m.getBoard() == null) return null;
        java.util.List<BingoCell> cells = m.getBoard().getCells();
        if (cells == null || index < 0 || index >= cells.size()) return null;
        BingoCell c = cells.get(index);
        if (c == null) return null;
        return c.getTitle().getString();
    }

    private static void announceOpponentInChat(String cellTitle) {
        final net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        com.syvevel.client.net.NetManager nm = com.syvevel.client.net.NetManager.get();
        int myTeam = nm.myTeam();
        final String who = myTeam >= 0
                ? com.syvevel.client.gui.hud.BingoBoardHud.teamNameOf(1 - myTeam)  // 对方队名
                : nm.opponentName();                                                  // 对手名
        client.execute(() -> {
            if (client.field_1705 == null) return;
            net.minecraft.class_5250 text = new net.minecraft.class_2585("")
                    .method_10852(new net.minecraft.class_2585(who + " 完成了 ")
                            .method_27692(net.minecraft.class_124.field_1061))
                    .method_10852(new net.minecraft.class_2585(cellTitle)
                            .method_27692(net.minecraft.class_124.field_1061));
            client.field_1705.method_1743().method_1804(text, 0);
        });
    }

    /** Final verdict delivered by the server; overrides any local inference. */
    public static void onNetworkResult(boolean iWon) {
        if (current == null) return;
        // After the match has finished or the local win animation has started, the local verdict
        // stands. Only the stored stats are patched.
        if (current.getStatus().isFinished()) {
            applyServerPatch();
            return;
        }
        if (winTicks > 0) {
            // already animating win locally; still patch record below
            applyServerPatch();
            return;
        }
        current.setVictory(iWon);
        // Order matters. The victory is set and the match finished before startEndSequence records
        // the result. applyServerPatch then overlays server stats onto that record, which needs
        // matchRecorded to be true already.
        current.finishNow();
        startEndSequence(iWon);
        // 服务端权威结果补进战绩。
        applyServerPatch();
    }

    /**
     * Overlay the server's authoritative stats on the latest recorded match.
     * Skipped when this match was never recorded.
     */
    private static void applyServerPatch() {
        // 未入库的本局不补正。
        if (!matchRecorded) {
            SyveVelClient.LOGGER.info("[战绩] 本局未入库（放弃的自定义对局），跳过服务端补正");
            return;
        }
        com.syvevel.client.net.NetManager net = com.syvevel.client.net.NetManager.get();
        PlayerStats.patchLatestFromServer(net.lastMatchRanked(), net.lastMyDelta(),
                net.lastMyScore(), net.lastOppScore(),
                net.lastOppName(), net.lastOppUuid(),
                net.lastMyCells(), net.lastOppCells());

    }

    // ---------- Draft + Start ----------

    /** 自动选牌：按种子确定性地逐轮随机二选一。 */
    private static java.util.List<net.minecraft.class_161> autoPick(java.util.List<net.minecraft.class_161> pool, long seed) {
        com.syvevel.client.domain.DraftPhase sim =
                new com.syvevel.client.domain.DraftPhase(pool, seed, boardDifficulty());
        // Seeded from the same value as the DraftPhase. The same seed and pool order give the same
        // A/B choices and so the same board every time.
        java.util.Random rng = new java.util.Random(seed);
        while (!sim.isComplete()) {
            net.minecraft.class_161 pick = rng.nextBoolean() ? sim.getOptionA() : sim.getOptionB();
            // A missing B falls back to A.
            if (pick == null) pick = sim.getOptionA();
            // Stops on no option or a rejected choice. The result can then hold fewer than
            // cellCount cells, and callers check the size.
            if (pick == null || !sim.choose(pick)) break;
        }
        SyveVelClient.LOGGER.info("Auto board picked {} cells", sim.getChosen().size());
        return verifyFirst(new java.util.ArrayList<>(sim.getChosen()), pool, seed);
    }

    /** 自动选牌结果的校验钩子；目前原样返回。 */
    private static java.util.List<net.minecraft.class_161> verifyFirst(java.util.List<net.minecraft.class_161> selected,
                                                                     java.util.List<net.minecraft.class_161> pool,
                                                                     long seed) {
        if (!onlineMatch) return selected;
        return selected;
    }

    /** 联机选牌：本地用确定性引擎算出 OnlineDraft.CELLS 组候选，上报服务端仲裁。 */
    private static void reportDraftToServer(java.util.List<net.minecraft.class_161> pool, long seed) {
        DraftPhase sim = new DraftPhase(pool, seed, boardDifficulty());
        java.util.List<String[]> pairs = new java.util.ArrayList<>();
        java.util.Map<String, net.minecraft.class_161> id2adv = new java.util.HashMap<>();
        // At most OnlineDraft.CELLS rounds. A missing B is sent as an empty string.
        for (int i = 0; i < OnlineDraft.CELLS; i++) {
            net.minecraft.class_161 a = sim.getOptionA();
            net.minecraft.class_161 b = sim.getOptionB();
            if (a == null || a.method_688() == null) break;
            id2adv.put(a.method_688().toString(), a);
            if (b != null && b.method_688() != null) id2adv.put(b.method_688().toString(), b);
            pairs.add(new String[]{ a.method_688().toString(),
                    b == null ? "" : b.method_688().toString() });
            // The simulation always takes A. Each reported pair is therefore the pair shown after
            // choosing A in every earlier round.
            if (!sim.choose(a)) break;
        }
        // If the local auto pick is also short, draftPhase is left as start() built it. The draft
        // countdown that follows then opens the local draft screen.
        if (pairs.size() < OnlineDraft.CELLS) {
            // 候选不足：防御性退回本地自动选牌
            SyveVelClient.LOGGER.warn("[联机] 候选生成不足（{} 组），退回本地自动发牌", pairs.size());
            java.util.List<net.minecraft.class_161> selected = autoPick(pool, seed);
            if (selected.size() >= com.syvevel.client.domain.WinCondition.cellCount()) {
                draftPhase = null;
                completeDraft(selected);
            }
            return;
        }
        // Cleared so the local auto-choose, draft sounds and isDrafting stay inactive while the
        // server resolves the draft.
        draftPhase = null;  // 结果由服务端发回
        SyveVelClient.LOGGER.info("[联机] 已生成 {} 组候选并上报，等待服务端裁决选牌", pairs.size());
        com.syvevel.client.net.NetManager.get().reportDraft(id2adv, pairs);
    }

    /**
     * Server resolved our draft: hold the chosen board until the reveal animation
     * finishes (see {@link #finishOnlineDraftAfterReveal}), with a 120-tick
     * fallback in case it never does.
     */
    public static void onDraftDone(com.syvevel.client.domain.OnlineDraft draft) {
        if (draft == null) return;
        java.util.List<net.minecraft.class_161> chosen = draft.chosen();
        // A short board is dropped without stashing. No reveal fallback runs, and no countdown
        // starts from here.
        if (chosen.size() < com.syvevel.client.domain.WinCondition.cellCount()) {
            SyveVelClient.LOGGER.error("联机选牌定稿不完整：{} 项（本局应为 {} 格）",
                    chosen.size(), com.syvevel.client.domain.WinCondition.cellCount());
            return;   // no board to stash
        }
        pendingRevealBoard = chosen;
        // 120 ticks ≈ 6 s at 20 ticks per second.
        pendingRevealTicks = REVEAL_FALLBACK_TICKS;
        SyveVelClient.LOGGER.info("联机选牌定稿 {} 项，等待开箱演出结束后进入开局倒计时",
                chosen.size());
    }

    /** Called by the reveal screen when its animation completes. */
    public static void finishOnlineDraftAfterReveal() {
        java.util.List<net.minecraft.class_161> board = pendingRevealBoard;
        if (board == null) return;
        // Both fields are cleared before completeDraft. Whichever arrives first, the reveal
        // callback or the tick fallback, completes the draft, and the other finds a null board and
        // returns.
        pendingRevealBoard = null;
        pendingRevealTicks = 0;
        completeDraft(board);
    }

    /** Tick fallback for the reveal (see {@link #onDraftDone}). */
    public static void tickPendingReveal() {
        if (pendingRevealBoard == null) return;
        // Pre-decrement: from 120, the fallback fires on the 120th tick.
        if (--pendingRevealTicks <= 0) {
            SyveVelClient.LOGGER.warn("开箱演出超时未结束，直接进入开局倒计时");
            finishOnlineDraftAfterReveal();
        }
    }

    /** Server rescheduled the start time. */
    public static void setOnlineStartAt(long startAt) { onlineStartAt = startAt; }

    /**
     * Start the flow.
     *
     * <p>Builds the draft for the current world, or an auto-assigned board.
     *
     * @return null on success, or a translation key describing the failure
     */
    public static String start() {
        // Pin the board rules from the room config.
        pinBoardRules(NetManager.get().boardSize(), NetManager.get().winCondition());
        long seed = com.syvevel.client.util.ClientUtils.getCurrentWorldSeed();
        // A seed of 0 means no world is loaded.
        if (seed == 0L) return "screen.syvevel.main.not_in_world";

        java.util.List<net.minecraft.class_161> pool = AdvancementPool.collect();
        // The pool must hold at least one advancement per board cell.
        if (pool.size() < com.syvevel.client.domain.WinCondition.cellCount()) {
            SyveVelClient.LOGGER.warn("Advancement pool too small: {} (need {})", pool.size(), com.syvevel.client.domain.WinCondition.cellCount());
            return "screen.syvevel.main.pool_too_small";
        }

        // Cleared so isPlaying is false during the draft.
        current = null;
        pendingSeed = seed;
        // Built even on the auto-assign paths. A short auto board then falls through to this local
        // draft.
        draftPhase = new DraftPhase(pool, seed, boardDifficulty());

        boolean serverAssign = NetManager.get().isAutoAssign();

        if (onlineMatch) {
            // Online: draft modes go through the server; auto-assign modes resolve instantly.
            if (Protocol.isDraftMode(onlineMode) && !serverAssign) {
                // 联机选牌：候选上报服务端裁决。
                reportDraftToServer(pool, seed);
                return null;
            }
            java.util.List<net.minecraft.class_161> selected = buildBoardForAssign(pool, seed);
            if (selected.size() >= com.syvevel.client.domain.WinCondition.cellCount()) {
                draftPhase = null;
                completeDraft(selected);
                return null;
            }
            // Falls through: start() still returns null, and the draft countdown opens the local
            // draft.
            SyveVelClient.LOGGER.warn("[联机] 自动发牌不足 {} 格，退回正常选牌", com.syvevel.client.domain.WinCondition.cellCount());
        } else if (serverAssign) {
            // Solo auto-assign: build the board right away, skipping the draft
            java.util.List<net.minecraft.class_161> selected = buildBoardForAssign(pool, seed);
            if (selected.size() >= com.syvevel.client.domain.WinCondition.cellCount()) {
                draftPhase = null;
                completeDraft(selected);
                return null;
            }
            SyveVelClient.LOGGER.warn("[卡板分配] 自动发牌不足 {} 格，退回正常选牌", com.syvevel.client.domain.WinCondition.cellCount());
        }

        SyveVelClient.LOGGER.info("Draft started. seed={}, pool={}, A={}, B={}",
                seed, pool.size(),
                draftPhase.getOptionA() != null ? draftPhase.getOptionA().method_688() : "null",
                draftPhase.getOptionB() != null ? draftPhase.getOptionB().method_688() : "null");

        return null;
    }

    /**
     * Complete the draft and start the countdown before the match.
     */
    public static void completeDraft(java.util.List<net.minecraft.class_161> chosen) {
        BingoBoard b = BingoBoard.fromAdvancements(chosen);
        // On failure no pending board is stored, so no match-start countdown begins.
        if (b == null) {
            SyveVelClient.LOGGER.error("Failed to build board from draft: {} items", chosen.size());
            draftPhase = null;
            return;
        }
        draftPhase = null;

        // Store seed and board for countdown
        pendingStartSeed = pendingSeed;
        pendingStartBoard = b;

        if (onlineMatch) {
            boolean serverDraft = Protocol.isDraftMode(onlineMode)
                    && !NetManager.get().isAutoAssign();
            // Auto-assigned online boards return early, before the draft-complete sound and log
            // below.
            if (!serverDraft) {
                // Auto-assigned board: report ready and wait for the server's match start.
                startAutoAssignCountdown();
                return;
            }
            // 服务端选牌：倒计时对齐服务端开局时刻，剩余不在 1~5 秒内时用默认 5 秒。
            long remain = onlineStartAt - NetManager.get().serverNow();
            // Default 100 ticks = 5 s.
            int ticks = 100;
            // Aligns the countdown with the server start only when 1–5 s remain, both bounds
            // exclusive. For example, 3200 ms → 64 ticks. A value of 1000, 5000, a negative value
            // or anything larger keeps 100 ticks (5 s).
            if (remain > 1000 && remain < 5000) ticks = (int) (remain / 50L);
            startGameStartCountdown(ticks);
        } else {
            // Solo: start the countdown locally
            startGameStartCountdown();
        }

        // Reached only on the solo and server-draft paths.
        SoundCues.draftComplete();
        SyveVelClient.LOGGER.info("Draft complete. seed={}, board cells={}", pendingSeed, com.syvevel.client.domain.WinCondition.cellCount());
    }

    /** Auto-assign countdown: tells the server we're ready (world is loaded), then waits. */
    private static void startAutoAssignCountdown() {
        NetManager nm = NetManager.get();
        // 0 means the server sent no start time. Only a known start time that has already passed
        // skips the ready report.
        if (onlineStartAt > 0 && onlineStartAt <= nm.serverNow()) {
            // The match start already passed: go straight into the start buffer.
            SyveVelClient.LOGGER.info("[联机] 系统发牌：服务端已开局，本地进入 {} 秒开局缓冲",
                    AUTO_ASSIGN_START_TICKS / 20);
            startGameStartCountdown(AUTO_ASSIGN_START_TICKS);
            return;
        }
        // 上报世界就绪，等服务端开局。
        nm.reportWorldReady();
        pendingOnlineStart = true;
        SyveVelClient.LOGGER.info("[联机] 系统发牌：已上报世界就绪，等待服务端开局（约 {}ms）",
                onlineStartAt - nm.serverNow());
        // 进入等待屏。
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> client.method_1507(new com.syvevel.client.gui.screen.OpponentWaitScreen(null)));
    }

    /** 服务端确认开局（双方均已就绪）：关闭等待屏，进入开局缓冲倒计时。 */
    public static void onServerMatchStart() {
        // A no-op unless this client reported ready. This keeps a late confirmation from
        // restarting a countdown that the tick fallback already began.
        if (!pendingOnlineStart) return;
        pendingOnlineStart = false;
        SyveVelClient.LOGGER.info("[联机] 收到服务端开局确认（双方均已就绪），进入 {} 秒开局缓冲",
                AUTO_ASSIGN_START_TICKS / 20);
        dismissOpponentWaitScreen();
        startGameStartCountdown(AUTO_ASSIGN_START_TICKS);
    }

    /**
     * 每 tick 调用：等待服务端开局确认时，若开局时刻已到仍未收到，兜底直接进入开局缓冲。
     */
    public static void tickPendingOnlineStart() {
        if (!pendingOnlineStart) return;
        // A cleared or cancelled board leaves no match to start, so the stale wait flag is
        // dropped.
        if (pendingStartBoard == null) { pendingOnlineStart = false; return; } // stale flag, drop
        long timeAhead = onlineStartAt - NetManager.get().serverNow();
        // A missing start time (0 or less) keeps waiting for the server's confirmation.
        if (onlineStartAt <= 0 || timeAhead > 0) return; // 还没到开局时刻
        pendingOnlineStart = false;
        SyveVelClient.LOGGER.warn("[联机] 未收到服务端开局确认，但开局时刻已到 —— 兜底进入开局缓冲");
        dismissOpponentWaitScreen();
        startGameStartCountdown(AUTO_ASSIGN_START_TICKS);
    }

    /**
     * Build the match's board per the room's assignment mode: the custom board if
     * configured and complete, otherwise the local auto pick.
     */
    public static java.util.List<net.minecraft.class_161> buildBoardForAssign(
            java.util.List<net.minecraft.class_161> pool, long seed) {
        NetManager nm = NetManager.get();
        // Only assignment mode 2 tries the custom board. Every other mode, and an unusable custom
        // board, use the seeded auto pick.
        if (nm.boardAssign() == 2) {
            java.util.List<net.minecraft.class_161> b = buildCustomBoard(pool, nm);
            if (b != null) return b;
            SyveVelClient.LOGGER.warn("[卡板分配] 自定义卡板不完整，本局退回系统发牌");
        }
        return autoPick(pool, seed);
    }

    /** Custom board: server ids, or the local custom-room cells if none; unknown ids become blank cells. */
    private static java.util.List<net.minecraft.class_161> buildCustomBoard(
            java.util.List<net.minecraft.class_161> pool, NetManager nm) {
        java.util.List<String> ids = nm.customBoardIds();
        int need = com.syvevel.client.domain.WinCondition.cellCount();
        // Server ids win. The local room cells are used only when the server sent none. Null
        // entries become "" and later blank cells.
        if (ids == null || ids.isEmpty()) {
            ids = new java.util.ArrayList<>();
            for (String id : CustomRoomSettingsScreen.customCells(com.syvevel.client.domain.WinCondition.side())) ids.add(id == null ? "" : id);
        }
        // The length must equal the cell count exactly. For example, 25 ids on a 4x4 board are
        // rejected as a whole.
        if (ids.size() != need) {
            SyveVelClient.LOGGER.warn("[卡板分配] 自定义卡板长度 {} ≠ 本局格数 {}", ids.size(), need);
            return null;
        }
        java.util.List<net.minecraft.class_161> out = new java.util.ArrayList<>(need);
        int blanks = 0;
        for (String id : ids) {
            net.minecraft.class_161 a = resolveTask(id, pool);
            // Unresolvable ids never shorten the board. They become the shared blank cell, so the
            // output always has exactly cellCount entries.
            if (a == null) { a = emptyCellAdvancement(); blanks++; } // blank cell
            out.add(a);
        }
        SyveVelClient.LOGGER.info("[卡板分配] 自定义卡板已采用（{} 格，其中留空 {} 格）", out.size(), blanks);
        return out;
    }

    /** Shared blank advancement used for every empty custom-board cell. */
    private static net.minecraft.class_161 emptyCellAdvancement() {
        // Built once and reused. Every blank cell holds this same instance.
        if (emptyCell != null) return emptyCell;
        net.minecraft.class_185 display = new net.minecraft.class_185(
                net.minecraft.class_1799.field_8037,
                new net.minecraft.class_2585(ClientTexts.t("（空）", "(empty)")),
                new net.minecraft.class_2585(""), null,
                net.minecraft.class_189.field_1254, true, false, false);
        emptyCell = new net.minecraft.class_161(new net.minecraft.class_2960("syvevel", "empty"),
                null, display, new net.minecraft.class_170(0, new net.minecraft.class_2960[0],
                new net.minecraft.class_2960[0], null),
                java.util.Collections.emptyMap(), new String[0][0]);
        return emptyCell;
    }

    /** 自定义卡板条目 → Advancement：自定义任务走合成身份，原版/其它成就按 id 解析。 */
    private static net.minecraft.class_161 resolveTask(String id,
                                                      java.util.List<net.minecraft.class_161> pool) {
        if (id == null || id.isEmpty()) return null;
        // Ids in the minecraft namespace skip the custom-task lookup. Other ids try a custom task
        // first, then the pool, then AdvancementPool.
        if (!id.startsWith("minecraft:")) {
            CustomTask ct = CustomTask.get(id);
            if (ct != null) return ct.toAdvancement();
        }
        for (net.minecraft.class_161 a : pool) if (a != null && a.method_688() != null && id.equals(a.method_688().toString())) return a;
        return AdvancementPool.resolve(id);
    }


    // ---------- Abandon-vote ----------

    /** Alarm used by abandon votes. */
    public static void playVoteFailSound() {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        // Skipped when either lookup is null. Any failure while playing is swallowed.
        if (mc == null || mc.method_1483() == null) return;
        try {
            mc.method_1483().method_4873(net.minecraft.class_1109.method_4757(
                    net.minecraft.class_3417.field_15008, 1.0F, 1.0F));
        } catch (Throwable ignored) {}
    }

    /** Approved: lock the forfeit and flip this player into spectator. */
    public static void onAbandonVotePassed(String by) {
        // The forfeit latch is set at once, even if the client is unavailable for the spectator
        // switch.
        forfeitedThisMatch = true;
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client == null) return;
        client.execute(() -> {
            enterSpectator();
            if (client.field_1705 != null) {
                client.field_1705.method_1743().method_1812(new net.minecraft.class_2585(ClientTexts.t(
                        "\u00a77\u653e\u5f03\u5df2\u751f\u6548\uff0c\u4f60\u5df2\u8f6c\u4e3a\u89c2\u6218\u3002\u5bf9\u5c40\u7ed3\u675f\u540e\u8fdb\u5165\u7ed3\u7b97\u3002",
                        "\u00a77Your forfeit is in effect; you are now spectating. The results screen will appear when the match ends.")));
            }
        });
    }

    /** Close the opponent-wait screen if it is open (server match start arrived). */
    private static void dismissOpponentWaitScreen() {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> {
            // Only the opponent-wait screen is closed. Any other open screen stays.
            if (client.field_1755 instanceof com.syvevel.client.gui.screen.OpponentWaitScreen) {
                client.method_1507(null);
            }
        });
    }

    /** Cancel a pending draft (leave lobby before match). */
    public static void cancelDraft() {
        draftPhase = null;
        draftCountdownTicks = 0;
        pendingDraftOpen = false;
        gameStartTicks = 0;
        pendingStartBoard = null;
        SpeedRunIGTHold.release();
    }

    /** Start the countdown before the draft opens. */
    public static void startDraftCountdown() {
        // Online matches pass without a local draft so the wait screen still shows.
        if (draftPhase == null && !onlineMatch) return;
        // A board already waiting to start must not be pushed back into a draft countdown.
        if (pendingStartBoard != null) return; // already building board
        // 200 ticks = 10 s.
        draftCountdownTicks = 200; // 10s
        // The draft screen opens at zero only if a local draft exists.
        pendingDraftOpen = (draftPhase != null);

        // Show match-wait screen for online
        if (onlineMatch) {
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            client.execute(() -> client.method_1507(new com.syvevel.client.gui.screen.OpponentWaitScreen(null)));
        }
    }

    /** Tick the draft countdown; opens the draft screen when it reaches 0. */
    public static void tickDraftCountdown() {
        if (draftCountdownTicks > 0) {
            draftCountdownTicks--;
            if (draftCountdownTicks == 0 && pendingDraftOpen) {
                pendingDraftOpen = false;
                // Open draft screen
                if (draftPhase != null) {
                    net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
                    client.execute(() -> client.method_1507(
                            new com.syvevel.client.gui.screen.DraftScreen(null, getDraftPhase())));
                }
            }
        }
    }

    /** Draft screen open or countdown active — movement locked. */
    public static boolean isDraftMovementLocked() {
        // Stricter than isTimerLocked: movement also stays locked during the online gap before the
        // server draft or match arrives.
        return draftCountdownTicks > 0 || isDrafting() || isOnlineDrafting()
                || gameStartTicks > 0 || isOnlinePreDraft();
    }

    /** Online match in progress with no server draft and no match yet. */
    private static boolean isOnlinePreDraft() {
        if (!onlineMatch) return false;
        com.syvevel.client.net.NetManager net = com.syvevel.client.net.NetManager.get();
        // True only while in a server match with neither a server draft nor a local match yet.
        return net.inMatch() && net.draft() == null && current == null;
    }

    /** true during a server draft / reveal. */
    private static volatile boolean onlineDrafting = false;
    private static volatile boolean draftReportSent;
    public static void setOnlineDrafting(boolean v) { onlineDrafting = v; }

    public static void beginObserveWorld() {
        draftReportSent = true;
    }

    /**
     * Start the draft-prepare countdown (at least one second) and close the
     * opponent-wait screen.
     */
    public static void beginDraftPrepare(int prepMs) {
        // Floors at 20 ticks (1 s). prepMs 500 → 10 → 20; 3000 → 60. Zero or negative values also
        // give 20.
        draftCountdownTicks = Math.max(20, prepMs / 50);
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> {
            // Only the opponent-wait screen is closed. Any other open screen stays.
            if (client.field_1755 instanceof com.syvevel.client.gui.screen.OpponentWaitScreen) client.method_1507(null);
        });
    }

    private static boolean isOnlineDrafting() {
        return onlineDrafting && com.syvevel.client.net.NetManager.get().draft() != null;
    }

    /** Lock the speed timer during countdowns and drafting. */
    public static boolean isTimerLocked() {
        return draftCountdownTicks > 0 || isDrafting() || isOnlineDrafting() || gameStartTicks > 0;
    }

    public static boolean isGameStartCountdownActive() {
        return gameStartTicks > 0;
    }

    public static int getGameStartCountdownSeconds() {
        // Rounds up to whole seconds. 100 ticks → 5, 81 → 5, 80 → 4, 1 → 1. It never shows 0 while
        // the countdown runs.
        return gameStartTicks > 0 ? (gameStartTicks - 1) / 20 + 1 : 0;
    }

    public static boolean isDraftCountdownActive() {
        return draftCountdownTicks > 0;
    }

    private static void startGameStartCountdown() {
        startGameStartCountdown(100); // solo default: 5s
    }

    private static void startGameStartCountdown(int ticks) {
        gameStartTicks = ticks;
        // Resetting the last second makes the first second of a new countdown play its sound
        // again.
        lastGameStartSecond = -1;
    }

    /** Tick the match-start countdown. When it reaches 0, start the actual match. */
    public static void tickGameStartCountdown() {
        if (gameStartTicks <= 0) return;
        gameStartTicks--;
        if (gameStartTicks > 0) {
            int secs = (gameStartTicks - 1) / 20 + 1;
            // Only the last five seconds tick, once each. From 100 ticks, the first decrement
            // gives 99 → second 5.
            if (secs >= 1 && secs <= 5 && secs != lastGameStartSecond) {
                lastGameStartSecond = secs;
                SoundCues.tick(secs);
            }
        }
        // The match starts on the same tick the countdown reaches zero.
        if (gameStartTicks == 0) {
            beginMatch();
        }
    }

    /** Activate the match from the pending seed + board. */
    private static void beginMatch() {
        // Dump the world's advancements into AdvancementIndex.
        com.syvevel.client.domain.AdvancementIndex.dumpFromWorld();
        // With no pending board, only the clock hold and the start sound run.
        if (pendingStartBoard != null) {
            long now = System.currentTimeMillis();
            // 联机按重置时刻减去已用时算起点；单机按现在减去已用时。
            long startTime = onlineMatch ? (pendingResetWallClock - pendingResetElapsed)
                    : now - pendingResetElapsed;
            current = new BingoMatch(pendingStartSeed, pendingStartBoard, startTime);
            // A new match reopens the forfeit latch, so the previous match's forfeit no longer
            // blocks advancements.
            forfeitedThisMatch = false; // fresh match: forfeit latch starts open
            SyveVelClient.LOGGER.info("Match started. seed={}, target={}, 起始已用时={}ms（联机={}）",
                    pendingStartSeed, 15, pendingResetElapsed, onlineMatch);
        }
        // Cleared after every start, so a later match never inherits a reset's elapsed time.
        pendingResetElapsed = 0L;
        pendingResetWallClock = 0L;
        pendingStartBoard = null;
        // The match is now running: stop holding the game clock.
        SpeedRunIGTHold.release();
        SoundCues.gameStart();
    }

    /** Tick draft countdown sounds (3-2-1). */
    public static void tickDraftCountdownSounds() {
        if (draftPhase == null || !draftPhase.isStarted() || draftPhase.isComplete()) return;
        int remaining = draftPhase.getRemainingSeconds();
        // Only the last three seconds sound, once each.
        if (remaining > 0 && remaining <= 3 && remaining != lastDraftTickSecond) {
            lastDraftTickSecond = remaining;
            SoundCues.tick(remaining);
        }
    }

    public static int getDraftCountdownSeconds() {
        return draftCountdownTicks > 0 ? (draftCountdownTicks - 1) / 20 + 1 : 0;
    }

    /** Called from ClientTickEvents to auto-pick when time runs out. */
    public static void tickDraftAutoChoose() {
        if (draftPhase == null || draftPhase.isComplete()) return;
        // Acts only after the draft time has run out.
        if (draftPhase.getRemainingMillis() > 0) return;

        // Auto-pick A, but schedule all GUI changes on the client thread.
        net.minecraft.class_161 pick = draftPhase.getOptionA();
        // A timeout always takes option A.
        if (pick != null && draftPhase.choose(pick)) {
            SoundCues.select();
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            client.execute(() -> {
                if (draftPhase.isComplete()) {
                    completeDraft(draftPhase.getChosen());
                    // Explicitly close any screen opened during auto-choose.
                    if (client.field_1755 != null) client.method_1507(null);
                } else if (client.field_1755 == null) {
                    // Draft still in progress and no screen open → re-open
                    client.method_1507(new com.syvevel.client.gui.screen.DraftScreen(null, getDraftPhase()));
                }
                // else: screen already open → re-render will pick up new options
            });
        }
    }

    /** Try to exit the currently-running SyveVel world (if any). */
    public static void exitMatchWorld() {
        net.minecraft.class_310 c = net.minecraft.class_310.method_1551();
        if (c == null || c.field_1687 == null) return;
        // State is cleared first, so flags are reset even if the disconnect calls below throw.
        onWorldClosed();
        try { c.field_1687.method_8525(); } catch (Throwable ignored) {}
        try { c.method_18099(); } catch (Throwable ignored) {}
    }

    public static boolean hasResult() {
        return current != null;
    }

    /**
     * Drops only the match and countdown state. It does not touch onlineMatch, expectedSeed,
     * restoreAttempts, the queued seeds, the reset carry-over or forfeitedThisMatch, so each
     * caller sets those itself.
     */
    public static void clear() {
        current = null;
        draftPhase = null;
        // Zeroing winTicks also cancels a running end animation, so no result screen opens for the
        // dropped match.
        winTicks = 0;
        matchRecorded = false;
        onlineDrafting = false;
        draftReportSent = false;
        draftCountdownTicks = 0;
        pendingDraftOpen = false;
        gameStartTicks = 0;
        pendingStartBoard = null;
        SpeedRunIGTHold.release();
        CustomTaskTracker.reset();
        BingoBoardHud.resetProgressHints();
    }

    // ---------- Tick ----------

    public static boolean shouldRenderHud() {
        return SyveVelOptions.get().showBoardHud
                && current != null
                && current.getStatus() != MatchStatus.IDLE;
    }

        // === forfeit ===

    /** Set once this player has forfeited the match; further advancements are ignored. */
    private static boolean forfeitedThisMatch = false;

    public static void markForfeited() { forfeitedThisMatch = true; }

        // === 成就完成 -> 推进卡板 ===

    /** 成就完成：推进本局卡板，上报服务端，并检查胜利。 */
    public static void onAdvancementCompleted(String advancementId) {
        // 私人任务进度记录（与对局状态无关）
        com.syvevel.client.domain.CustomTaskTracker.recordAdvancement(advancementId);
        if (current == null || !current.getStatus().isRunning()) return;
        // After a forfeit, completions no longer change the board or reach the server.
        if (forfeitedThisMatch) return;
            // 不在卡板上的原版成就单独上报服务端。
            if (advancementId != null && advancementId.startsWith("minecraft:") && cellIndexForAdvancement(advancementId) < 0) {
                NetManager.get().reportAdvancement(advancementId);
            }
        // Returns false for an id already completed or not on the board, so duplicates cause no
        // sound, chat or report.
        boolean changed = current.onLocalAdvancement(advancementId);
        if (changed) {
            BingoBoard board = current.getBoard();
            int done = board.getCompletedCount();
            SyveVelClient.LOGGER.info("Advancement completed: {} ({}/{})", advancementId, done, 15);
            SoundCues.cellComplete();
            // 实时聊天提示：$nick 完成了 $title
            announceInChat(advancementId);
            SyveVelClient.getBoardHud().notifyScorePing();
            // Report the completed cell index to the server.
            int idx = board.indexOf(advancementId);
            if (idx >= 0) {
                SyveVelClient.LOGGER.info("[对局] 本地完成格子 {}（规则={} {}x{}），上报服务端",
                        idx, com.syvevel.client.domain.WinCondition.rule(),
                        com.syvevel.client.domain.WinCondition.side(),
                        com.syvevel.client.domain.WinCondition.side());
                com.syvevel.client.net.NetManager.get().reportCell(idx);
            } else {
                SyveVelClient.LOGGER.warn("[对局] 完成的成就 {} 不在本局卡板上，定位不到格子 —— 对手不会看到这一格", advancementId);
            }
            // The win check runs only after a change, so a repeated advancement cannot re-trigger
            // the end sequence.
            if (current.checkLocalWin()) {
                onWin();
            }
        }
    }

        /** Chat: "<self> 完成了 <title>" in green. */
    private static void announceInChat(String advId) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.field_1724 == null || client.field_1705 == null) return;
        String title = titleOf(advId);
        net.minecraft.class_5250 text = new net.minecraft.class_2585("")
                .method_10852(new net.minecraft.class_2585(client.field_1724.method_5820() + ClientTexts.t(" 完成了 ", " completed "))
                        .method_27692(net.minecraft.class_124.field_1060))
                .method_10852(new net.minecraft.class_2585(title)
                        .method_27692(net.minecraft.class_124.field_1060));
        client.field_1705.method_1743().method_1804(text, 0);
    }

        /** Chat: "<nick> 取得了进度 [Title]". */
    public static void onOpponentAdvancement(String nick, String advancementId) {
        if (advancementId == null || advancementId.isEmpty()) return;
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.field_1705 == null) return;
        // An empty or null nick shows the fixed fallback label.
        final String who = nick != null && !nick.isEmpty() ? nick : "对手";
        client.execute(() -> {
            // The title is looked up on the client thread, when the message is built.
            String title = titleOfAny(advancementId);
            net.minecraft.class_5250 text = new net.minecraft.class_2585(who + ClientTexts.t(" 取得了进度 ", " has made the advancement ") + "[" + title + "]")
                    .method_27695(net.minecraft.class_124.field_1056, net.minecraft.class_124.field_1080);
            client.field_1705.method_1743().method_1804(text, 0);
        });
    }

    /** Resolve a title for any advancement id — board cells first, then the server's advancement registry. */
    private static String titleOfAny(String advancementId) {
        String inMatch = titleOf(advancementId);
        // titleOf returns the id itself when nothing matches, and that value signals a miss here.
        if (!inMatch.equals(advancementId)) return inMatch;
        try {
            if (net.minecraft.class_310.method_1551().method_1576() == null) return advancementId;
            net.minecraft.class_161 adv = net.minecraft.class_310.method_1551().method_1576()
                    .method_3851().method_12896(new net.minecraft.class_2960(advancementId));
            // Any missing display or title falls back to the raw id.
            if (adv == null || adv.method_686() == null || adv.method_686().method_811() == null) return advancementId;
            return adv.method_686().method_811().getString();
        } catch (Throwable t) { return advancementId; }
    }

    /** Best-effort title lookup for an advancement id, for chat text. */
    private static String titleOf(String advancementId) {
        if (current == null || current.getBoard() == null) return advancementId;
        for (com.syvevel.client.domain.BingoCell c : current.getBoard().getCells()) {
            if (advancementId.equals(c.getAdvancementId())) return c.getTitle().getString();
        }
        return advancementId;
    }

    /** 胜利：触发动画，倒计时后切换 ResultScreen。 */
    private static void onWin() {
        startEndSequence(true);
    }

        /** Bitmask of the cells this player completed (bit i = cell i, first 64 cells). */
    private static long completedMask(com.syvevel.client.domain.BingoBoard board) {
        if (board == null || board.getCells() == null) return 0L;
        long m = 0L;
        java.util.List<com.syvevel.client.domain.BingoCell> cells = board.getCells();
        // Same 64-cell cap as the opponent mask. Cells beyond index 63 are not represented.
        for (int i = 0; i < cells.size() && i < 64; i++) {
            if (cells.get(i).isCompleted()) m |= (1L << i);
        }
        return m;
    }

    /**
     * Per-slot encoding for the match record: {@code "t:<custom_id>"} for a
     * custom task, {@code "i:<item id>"} for the cell's icon item, {@code ""}
     * otherwise. Index-aligned with the cell layout.
     */
    private static String[] cellIconIds(com.syvevel.client.domain.BingoBoard board) {
        if (board == null || board.getCells() == null) return null;
        java.util.List<com.syvevel.client.domain.BingoCell> cells = board.getCells();
        String[] out = new String[cells.size()];
        for (int i = 0; i < cells.size(); i++) {
            com.syvevel.client.domain.BingoCell c = cells.get(i);
            if (c == null) { out[i] = ""; continue; }
            com.syvevel.client.domain.CustomTask ct = c.getCustomTask();
            if (ct != null && ct.getId() != null) out[i] = "t:" + ct.getId();
            else if (c.getIcon() != null && !c.getIcon().method_7960()) {
                out[i] = "i:" + net.minecraft.class_2378.field_11142.method_10221(c.getIcon().method_7909());
            } else out[i] = "";
        }
        return out;
    }

    /** Per-slot title|description, aligned with {@link #cellIconIds} (see there). */
    private static String[] cellTexts(com.syvevel.client.domain.BingoBoard board) {
        if (board == null || board.getCells() == null) return null;
        java.util.List<com.syvevel.client.domain.BingoCell> cells = board.getCells();
        String[] out = new String[cells.size()];
        for (int i = 0; i < cells.size(); i++) {
            com.syvevel.client.domain.BingoCell c = cells.get(i);
            if (c == null) { out[i] = ""; continue; }
            String t = c.getTitle() == null ? "" : c.getTitle().getString();
            String d = c.getDescription() == null ? "" : c.getDescription().getString();
            out[i] = t + "|" + d;
        }
        return out;
    }

    /** The other player in the lobby, for the local history record (may be null). */
    private static com.syvevel.client.net.NetManager.PlayerInfo opponentInfo() {
        try {
            com.syvevel.client.net.NetManager net = com.syvevel.client.net.NetManager.get();
            String self = net.uuid();
            java.util.List<com.syvevel.client.net.NetManager.PlayerInfo> ps = net.players();
            if (ps == null) return null;
            for (com.syvevel.client.net.NetManager.PlayerInfo p : ps) {
                // Picks the first player whose uuid differs from ours. With no own uuid, that is
                // simply the first non-null entry.
                if (p != null && (self == null || !self.equals(p.uuid))) return p;
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /** Seed string for the match record, including Nether/End seeds when fusion is active. */
    private static String fusionSeedLine() {
        try {
            if (com.syvevel.client.seed.FusionDimensionSeeds.isActive()) {
                long owV = expectedSeed;
                long ne = com.syvevel.client.seed.FusionDimensionSeeds.getNetherSeed();
                long en = com.syvevel.client.seed.FusionDimensionSeeds.getEndSeed();
                return new FusionSeed(owV, ne, en).toString();
            }
            // Without fusion, all three dimensions report the overworld seed.
            return FusionSeed.single(expectedSeed).toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Trigger win/lose sound + delay + return to ResultScreen.
     * Called locally the moment a result is known; {@link #onNetworkResult}
     * later corrects it with the server's authoritative verdict.
     */
    private static void startEndSequence(boolean iWon) {
        if (current != null) current.setVictory(iWon);

        // Record the result for online 1v1 matches only: abandoned custom
        // (non-ranked) matches and multiplayer results are skipped.
        boolean abandonedCustom = NetManager.get().lastMatchAbandoned() && !NetManager.get().lastMatchRanked();
        // More than two result entries means a multiplayer match. Those are not recorded locally.
        boolean multiResult = NetManager.get().results().size() > 2;
        // matchRecorded makes this run at most once per match, and never for solo play.
        if (!matchRecorded && current != null && onlineMatch && !abandonedCustom && !multiResult) {
            matchRecorded = true;
            com.syvevel.client.net.NetManager.PlayerInfo opp = opponentInfo();
            com.syvevel.client.net.NetManager net = NetManager.get();
            PlayerStats.MatchRecord rec = new PlayerStats.MatchRecord();
            rec.won = iWon;
            rec.timeMs = current.getFinishTime();
            rec.cellsDone = current.getBoard() != null ? current.getBoard().getCompletedCount() : 0;

            // Server-provided stats; opponent identity falls back to the lobby.
            rec.ranked = net.lastMatchRanked();
            rec.myDelta = net.lastMyDelta();
            rec.myScore = net.lastMyScore();
            rec.oppScore = net.lastOppScore();
            rec.oppName = net.lastOppName() != null ? net.lastOppName() : (opp != null ? opp.nick : null);
            rec.oppUuid = net.lastOppUuid() != null ? net.lastOppUuid() : (opp != null ? opp.uuid : null);
            // Cell counts: prefer the server's, else the local tally.
            int authoritativeOpp = net.lastOppCells();
            // A negative server count means none was sent, so the local tally is used instead.
            rec.oppCellsDone = authoritativeOpp >= 0 ? authoritativeOpp : current.getOpponentCompletedCount();
            int authoritativeMy = net.lastMyCells();
            // A server count of 0 or more replaces the locally counted cells.
            if (authoritativeMy >= 0) rec.cellsDone = authoritativeMy;
            // Completion masks for both sides.
            rec.myMask = completedMask(current.getBoard());
            rec.oppMask = current.getOpponentMask();
            // Board layout this match ran under.
            rec.boardSide = com.syvevel.client.domain.WinCondition.side();
            rec.boardDiff = NetManager.get().boardDifficulty();
            rec.boardAssign = NetManager.get().boardAssign();
            rec.winRule = com.syvevel.client.domain.WinCondition.rule().id();
            rec.seedLine = fusionSeedLine();
            rec.cellIds = cellIconIds(current.getBoard());
            rec.cellTexts = cellTexts(current.getBoard());
            PlayerStats.record(rec);
        }

        SyveVelClient.LOGGER.info("Match end, won={}, time={}", iWon,
                current != null ? com.syvevel.client.util.ClientUtils.formatTime(current.getFinishTime()) : "-");

        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        client.execute(() -> {
            // Without a player, there is no spectator switch or sound, and the end timer is not
            // armed.
            if (client.field_1724 == null) return;
            enterSpectator();
            if (iWon) client.field_1724.method_5783(net.minecraft.class_3417.field_14709, 1f, 1f);
            else client.field_1724.method_5783(net.minecraft.class_3417.field_15008, 1f, 1f);
            // 140 ticks ≈ 7 s. The overlay alpha fades over the last 10 ticks and the fade-to-dark
            // runs over the last 40. winTicks is armed only inside this client-thread task, and
            // only when a player exists.
            winTicks = 140;  // ~7 秒
        });
    }

    /**
     * Switch the local player to spectator, mirroring it to the integrated
     * server's player when present.
     */
    public static void enterSpectator() {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.field_1724 == null) return;
        // Both the client's and the integrated server's view are switched, so they agree on the
        // game mode.
        if (client.field_1761 != null) client.field_1761.method_2907(net.minecraft.class_1934.field_9219);
        if (client.method_1576() != null) {
            net.minecraft.class_3222 sp = client.method_1576().method_3760()
                    .method_14602(client.field_1724.method_5667());
            if (sp != null) sp.method_7336(net.minecraft.class_1934.field_9219);
        }
    }

        private static int winTicks = 0;

    public static boolean isWinOverlayActive() {
        return winTicks > 0;
    }

    /** 0~1: full, fading out over the last 10 ticks. */
    public static float getWinOverlayAlpha() {
        if (winTicks <= 0) return 0f;
        // Linear fade, e.g. winTicks 5 → 0.5.
        if (winTicks < 10) return winTicks / 10f;
        return 1f;
    }


    
    /** 0~1 fade over the last 40 ticks of the win sequence. */
    public static float getWinFadeAlpha() {
        if (winTicks <= 0) return 0f;
        if (winTicks > WIN_FADE_TICKS) return 0f;  // 最后 40 tick 前不变暗
        // Darkens from 0 at 40 ticks left to 1 at 0, e.g. 20 → 0.5.
        return 1f - winTicks / (float) WIN_FADE_TICKS;
    }

    private static final int WIN_HOLD_TICKS = 100; // ~5s
    private static final int WIN_FADE_TICKS = 40;  // ~2s

        /** Debug command: force-complete cells up to the target and settle the match. */
    public static void devForceWin() {
        if (current == null || current.getBoard() == null) return;
        com.syvevel.client.domain.BingoBoard board = current.getBoard();
        // need can be 0 or negative when enough cells are already done, and the loop then stops at
        // once.
        int need = 15 - board.getCompletedCount();
        for (com.syvevel.client.domain.BingoCell c : board.getCells()) {
            if (need <= 0) break;
            if (c.complete(System.currentTimeMillis())) need--;
        }
        SyveVelClient.LOGGER.info("[调试] 强制完成至 {} 个成就，进入结算", board.getCompletedCount());
        onWin();
        // 联机：通知服务端结束对局；单机/未在房间时仅本地生效。
        com.syvevel.client.net.NetManager net = com.syvevel.client.net.NetManager.get();
        if (net.isOnline() && net.roomCode() != null) {
            com.google.gson.JsonObject j = new com.google.gson.JsonObject();
            j.addProperty("t", "match.devWin");  // debug-only message
            net.send(j);
            SyveVelClient.LOGGER.info("[调试] 已向服务端广播 brwin 结算（房间 {}）", net.roomCode());
        } else {
            SyveVelClient.LOGGER.info("[调试] 单机或未在房间，brwin 仅本地生效");
        }
    }

    /** Tick the win/lose animation. When done, show ResultScreen. */
    public static void tickWinSequence() {
        if (winTicks <= 0) return;
        winTicks--;
        if (winTicks == 0) {
            if (current == null) return;
            net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
            // Reached once per sequence, on the tick winTicks hits zero. Nothing opens if the
            // match was cleared meanwhile.
            client.method_1507(new ResultScreen(null, current));
        }
    }

    /** Quit: mark abandoned. */
    public static void abandon() {
        // Only marks the match abandoned. The world and countdown state are left as they are.
        if (current != null) current.abandon();
    }
}
