/*
 * Persists the player's totals and recent match history as pretty-printed JSON in
 * config/syvevel/stats.json, kept in one static instance that load replaces with the parsed file.
 * After parsing, load repairs out-of-range counters, clears history and score when the stored
 * dataEpoch differs from DATA_EPOCH, and drops records that name no opponent. The last two of
 * those steps save only when they change something. record prepends a match, caps the history,
 * updates totals and saves. patchLatestFromServer later overwrites fields of that newest record.
 * Every mutator writes the whole instance back to disk.
 */
package com.syvevel.client.config;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.net.NetManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class PlayerStats {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * load and reset replace this object, so a reference taken earlier from get() stops being the
     * one that gets saved.
     */
    private static PlayerStats INSTANCE = new PlayerStats();

    public int  score      = 1000;
    public int  matches    = 0;
    public int  wins       = 0;
    public int  losses     = 0;
    /**
     * -1 means no win yet; normalize turns a stored 0 into -1.
     */
    public long bestWinMs  = -1L;
    public long totalMs    = 0L;
    public int  bestStreak = 0;
    public int  streak     = 0;

    /**
     * Ordered newest first: index 0 is the latest match.
     */
    public List<MatchRecord> history = new ArrayList<>();
    public static final int MAX_HISTORY = 50;

    private static final int DATA_EPOCH = 4;
    /**
     * Has no initializer, so a fresh instance, or a file without this field, reads 0 and triggers
     * the reset on load.
     */
    public int dataEpoch;

    public static final class MatchRecord {
        public boolean ranked;
        public boolean won;
        public long timeMs;
        public int cellsDone;
        public long at;
        public int oppCellsDone;
        public String oppName;
        public String oppUuid;
        public long myMask;
        public long oppMask;
        public String seedLine;
        public String[] cellIds;
        public String[] cellTexts;
        public int oppScore;
        /**
         * -1 marks the score as unknown; patchLatestFromServer writes only non-negative values
         * here.
         */
        public int myScore = -1;
        public int myDelta;
        public int boardSide;
        public int boardDiff;
        public int boardAssign;
        public int winRule;
        /**
         * Counts set bits; for example, a mask of 0b1011 gives 3.
         */
        public int oppCountFromMask() { return Long.bitCount(oppMask); }
    }

    public static PlayerStats get() { return INSTANCE; }

    private static Path getFile() {
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("syvevel");
        dir.toFile().mkdirs();
        return dir.resolve("stats.json");
    }

    private void applyDataResetIfNeeded() {
        // Only history and score are reset; the match, win and loss counts stay.
        if (dataEpoch == DATA_EPOCH) return;
        dataEpoch = DATA_EPOCH;
        history = new ArrayList<>();
        score = 1000;
        save();
        SyveVelClient.LOGGER.info("检测到云端数据重置，已清空本地历史与分数（epoch={}）", DATA_EPOCH);
    }

    public static void load() {
        File file = getFile().toFile();
        if (file.exists() && file.isFile()) {
            try (Reader reader = new FileReader(file)) {
                PlayerStats loaded = GSON.fromJson(reader, PlayerStats.class);
                // Gson returns null for an empty file, in which case the current instance is kept.
                if (loaded != null) INSTANCE = loaded;
            } catch (Exception e) {
                SyveVelClient.LOGGER.error("读取本地战绩失败，使用默认值", e);
            }
        }
        INSTANCE.normalize();
        INSTANCE.applyDataResetIfNeeded();
        INSTANCE.dropSoloRecords();
    }

    // Records without any opponent come from local games and are not kept in the history
    private void dropSoloRecords() {
        if (history == null || history.isEmpty()) return;
        int before = history.size();
        // A record is removed only when both its uuid and its name are null or empty; null entries
        // stay.
        history.removeIf(r -> r != null
                && (r.oppUuid == null || r.oppUuid.isEmpty())
                && (r.oppName == null || r.oppName.isEmpty()));
        int dropped = before - history.size();
        if (dropped <= 0) return;
        SyveVelClient.LOGGER.info("[战绩] 清理 {} 条单人记录（无对手，属本地开局，不计入历史）", dropped);
        save();
    }

    public static void patchLatestFromServer(boolean ranked, int myDelta, int myScore,
            int oppScore, String oppName, String oppUuid, int myCells, int oppCells) {
        PlayerStats s = INSTANCE;
        if (s.history == null || s.history.isEmpty()) return;
        // Index 0 is the record that record() added most recently.
        MatchRecord r = s.history.get(0);
        r.ranked = ranked;
        r.myDelta = myDelta;
        // Negative scores and cell counts mean "no value", and oppScore must be above zero to be
        // written. Null or empty names are ignored.
        if (myScore >= 0) r.myScore = myScore;
        if (oppScore > 0) r.oppScore = oppScore;
        if (oppName != null && !oppName.isEmpty()) r.oppName = oppName;
        if (oppUuid != null && !oppUuid.isEmpty()) r.oppUuid = oppUuid;
        if (myCells >= 0) r.cellsDone = myCells;
        if (oppCells >= 0) r.oppCellsDone = oppCells;
        save();
        NetManager.get().syncHistory();
    }

    public static void save() {
        try (Writer writer = new FileWriter(getFile().toFile())) {
            GSON.toJson(INSTANCE, writer);
        } catch (IOException e) {
            SyveVelClient.LOGGER.error("保存本地战绩失败", e);
        }
    }

    public static void record(boolean won, long elapsedMs, int cellsDone, boolean ranked) {
        MatchRecord rec = new MatchRecord();
        rec.won = won;
        rec.timeMs = Math.max(0, elapsedMs);
        rec.cellsDone = cellsDone;
        rec.ranked = ranked;
        record(rec);
    }

    public static void record(MatchRecord rec) {
        if (rec == null) return;
        PlayerStats s = INSTANCE;

        long elapsed = Math.max(0, rec.timeMs);
        rec.timeMs = elapsed;
        rec.cellsDone = Math.max(0, rec.cellsDone);
        rec.oppCellsDone = Math.max(0, rec.oppCellsDone);
        // Overwrites any time the caller set.
        rec.at = System.currentTimeMillis();

        s.matches++;
        s.totalMs += elapsed;
        if (s.history == null) s.history = new ArrayList<>();
        s.history.add(0, rec);
        while (s.history.size() > MAX_HISTORY) s.history.remove(s.history.size() - 1);

        // Runs before countResult and save, so the counters and the file are updated after the
        // sync call.
        NetManager.get().syncHistory();

        s.countResult(rec.won, elapsed);

        save();
        SyveVelClient.LOGGER.info("战绩已记录：{} 用时 {}ms | 总计 {} 局 {} 胜 {} 负",
                rec.won ? "胜" : "负", elapsed, s.matches, s.wins, s.losses);
    }

    /** Counts one match's result: wins or losses, the streaks and the best winning time. */
    public void countResult(boolean won, long elapsed) {
        // Example: with streak 2 and bestStreak 2, a win makes both 3, while a loss resets streak
        // to 0 and keeps bestStreak. The first win always sets bestWinMs, because -1 means unset.
        if (won) {
            wins++;
            streak++;
            if (streak > bestStreak) bestStreak = streak;
            if (bestWinMs < 0 || elapsed < bestWinMs) bestWinMs = elapsed;
        } else {
            losses++;
            streak = 0;
        }
    }

    public static void applyServerScore(int score) {
        if (score < 0) return;
        PlayerStats s = INSTANCE;
        // Skips the file write when the score has not changed.
        if (s.score == score) return;
        s.score = score;
        save();
    }

    public static void reset() {
        // The new instance has dataEpoch 0, so the next load runs the epoch reset again.
        INSTANCE = new PlayerStats();
        save();
    }

    public double winRatePercent() {
        // For example, 3 wins in 4 matches gives 75.0.
        return matches <= 0 ? 0.0 : (wins * 100.0 / matches);
    }
    public long averageMs() {
        // Uses integer division: 10001 ms over 2 matches gives 5000.
        return matches <= 0 ? -1 : totalMs / matches;
    }

    private void normalize() {
        // A score of zero or below falls back to the starting value of 1000.
        if (score <= 0)     score = 1000;
        if (matches < 0)    matches = 0;
        if (wins < 0)       wins = 0;
        if (losses < 0)     losses = 0;
        if (bestWinMs == 0) bestWinMs = -1;
        if (bestStreak < 0) bestStreak = 0;
        if (history == null) history = new ArrayList<>();
    }
}
