/*
 * Holds one bingo board as a flat list of side×side cells in row-major order, built from a list of
 * class_161 either in the caller's order (fromAdvancements) or in a seed-determined shuffle
 * (generate). Both builders read the size from WinCondition, let
 * CustomTask.relocateForbiddenMetaCells move meta tasks out of forbidden positions, and turn the
 * first cellCount entries into cells where index i maps to row i/side and column i%side.
 * Completion is recorded per cell through an id map. The completed cells are packed into a bit
 * mask that WinCondition judges.
 */
package com.syvevel.client.domain;

import com.syvevel.client.SyveVelClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_161;

/**
 * 宾果盘面：side×side 个格子，按成就 id 建索引。
 */
public class BingoBoard {

    /**
     * Zero for boards built with fromAdvancements, which use no seed.
     */
    private final long seed;
    private final int side;                      // 边长
    private final List<BingoCell> cells;
    /**
     * Keyed by id string; if two cells share an id, the map keeps the later cell, and markComplete
     * reaches only that one.
     */
    private final Map<String, BingoCell> indexById;

    private BingoBoard(long seed, List<BingoCell> cells, int side) {
        this.seed = seed;
        this.side = side;
        this.cells = cells;
        this.indexById = new HashMap<>();
        for (BingoCell c : cells) indexById.put(c.getAdvancementId(), c);
    }

    public int getSide() { return side; }

    /**
     * 用给定成就列表构建盘面（顺序即格子位）。
     * 条数必须 ≥ 当前 WinCondition.cellCount()，否则返回 null。
     */
    public static BingoBoard fromAdvancements(List<class_161> advancements) {
        int side = WinCondition.side();
        int count = WinCondition.cellCount();
        // Entries beyond count are ignored; fewer entries than count gives null instead of a
        // partial board.
        if (advancements == null || advancements.size() < count) return null;
        // 元任务不得占禁入格，由 relocateForbiddenMetaCells 换位；先记下原位置供日志对照。
        List<class_161> ordered = new ArrayList<>(advancements);
        Map<String, Integer> metaBefore = new HashMap<>();
        for (int i = 0; i < ordered.size(); i++) {
            class_161 ad = ordered.get(i);
            if (ad != null && ad.method_688() != null && CustomTask.isMeta(ad.method_688().toString()))
                metaBefore.put(ad.method_688().toString(), i);
        }
        CustomTask.relocateForbiddenMetaCells(ordered, side);
        List<BingoCell> cells = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            class_161 ad = ordered.get(i);
            if (ad != null && ad.method_688() != null && CustomTask.isMeta(ad.method_688().toString())) {
                Integer was = metaBefore.get(ad.method_688().toString());
                // For example, with side 5, index 7 is logged as row 1, column 2.
                SyveVelClient.LOGGER.info(
                        "[元任务格] {} → 第 {} 格（第 {} 行 第 {} 列）{}",
                        ad.method_688(), i, i / side, i % side,
                        (was != null && was != i) ? "（已从第 " + was + " 格换位）" : "");
            }
            cells.add(toCell(ad, i, side));
        }
        return new BingoBoard(0, cells, side);
    }

    /** 按种子随机填候选池（pool 不足 WinCondition.cellCount 返回 null）。 */
    public static BingoBoard generate(long seed, List<class_161> pool) {
        int side = WinCondition.side();
        int count = WinCondition.cellCount();
        if (pool == null || pool.size() < count) return null;
        // 先按 id 排序消除输入顺序差异，再用 Random(seed) 打乱，同 seed 得同盘面
        List<class_161> sorted = new ArrayList<>(pool);
        // Sorting by id first means the same pool in any order, with the same seed, shuffles to
        // the same board.
        sorted.sort((a, b) -> a.method_688().toString().compareTo(b.method_688().toString()));
        Collections.shuffle(sorted, new Random(seed));
        // 元任务同样换离禁入格
        CustomTask.relocateForbiddenMetaCells(sorted, side);
        List<BingoCell> cells = new ArrayList<>(count);
        for (int i = 0; i < count; i++) cells.add(toCell(sorted.get(i), i, side));
        return new BingoBoard(seed, cells, side);
    }

    private static BingoCell toCell(class_161 a, int index, int side) {
        return new BingoCell(
                a.method_688().toString(),
                a.method_686().method_821(),
                a.method_686().method_811(),
                a.method_686().method_817(),
                index / side,
                index % side,
                CustomTask.get(a.method_688().toString()));
    }

    public boolean markComplete(String advancementId, long timeMillis) {
        BingoCell cell = indexById.get(advancementId);
        if (cell == null) return false;
        // Unknown ids return false; otherwise the cell's own complete() decides whether this was a
        // new completion.
        return cell.complete(timeMillis);
    }

    public boolean contains(String advancementId) { return indexById.containsKey(advancementId); }

    public int indexOf(String advancementId) {
        BingoCell c = indexById.get(advancementId);
        // Returns -1 for unknown ids; otherwise a linear search of the cell list.
        return c == null ? -1 : cells.indexOf(c);
    }

    public int getCompletedCount() {
        int n = 0;
        for (BingoCell c : cells) if (c.isCompleted()) n++;
        return n;
    }

    /** 完成掩码（bit i = 第 i 格完成）。 */
    public long completedMask() {
        long m = 0L;
        // Bit i stands for cell i, which fits in one long while the board has at most 64 cells; a
        // 7×7 board uses bits 0 to 48.
        for (int i = 0; i < cells.size(); i++) if (cells.get(i).isCompleted()) m |= (1L << i);
        return m;
    }

    /** 胜利判定交给 {@link WinCondition}。 */
    public boolean isTargetReached() {
        return WinCondition.hasWon(completedMask(), getCompletedCount());
    }

    public void reset() {
        for (BingoCell c : cells) c.reset();
    }

    public long getSeed() { return seed; }
    public List<BingoCell> getCells() { return cells; }
    /**
     * Row-major: on a side-5 board, row 2, column 3 is cells index 13.
     */
    public BingoCell getCell(int row, int col) { return cells.get(row * side + col); }
}
