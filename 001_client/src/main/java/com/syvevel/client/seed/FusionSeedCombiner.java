/*
 * Generates fusion seeds, each pairing one overworld seed with a nether seed and an end seed that
 * pass the SeedFinder checks, using worker threads that each draw random seeds from their own
 * Random. build works in two phases: collectOverworld first gathers overworld hits, then workers
 * split that list by stride and search a nether and an end seed for each hit, stopping once target
 * results exist. streamBuild skips the pre-phase: each thread finds its own overworld hit, then up
 * to three nether and three end seeds for it, and emits every pairing to the sink. A shared atomic
 * counter caps output at target.
 */
package com.syvevel.client.seed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * 第二模式「三合一融合种子」的离线生成器。
 *
 * <p>算法：先枚举满足条件的主世界种子 A，再为每个 A 随机枚举下界种子 B
 * （以 A 的下界入口为准检查）和末地种子 C，三者都命中即构成一颗融合种子。
 *
 * <p>每一维度的尝试次数受 {@link #MAX_TRIES_PER_DIM} 限制，多线程并行。
 */
public final class FusionSeedCombiner {

    /**
     * Bounds each findNether or findEndSeed call to this many random draws, after which the search
     * gives up and returns null.
     */
    private static final long MAX_TRIES_PER_DIM = 400_000L;

    private FusionSeedCombiner() {}

    /**
     * Same as the four-argument build, with no per-seed sink.
     */
    public static List<FusionSeed> build(int target, int threads, Consumer<String> progress) {
        return build(target, threads, progress, null);
    }

    public static List<FusionSeed> build(int target, int threads,
                                         Consumer<String> progress,
                                         Consumer<FusionSeed> sink) {
        // 第一步：预采样 N 个主世界种子（必须保证主世界单命中成立）
        List<SeedFinder.OverworldHit> overworlds = collectOverworld(target, threads, progress);

        List<FusionSeed> results = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger done = new AtomicInteger();

        List<Thread> workers = new ArrayList<>();
        // At least one worker and no more than there are overworld hits; for example threads 8
        // with 3 hits gives 3 workers.
        int n = Math.max(1, Math.min(threads, overworlds.size()));
        for (int t = 0; t < n; t++) {
            final int id = t;
            Thread th = new Thread(() -> {
                // A Random per thread avoids sharing one generator; mixing in the thread id keeps
                // threads that read the same nanoTime from drawing the same sequence.
                Random rng = new Random(System.nanoTime() ^ (id * 0x9E3779B97F4A7C15L));
                // Strided split: with n = 3, thread 1 takes indices 1, 4, 7 and so on, so no two
                // threads handle the same overworld hit.
                for (int i = id; i < overworlds.size(); i += n) {
                    // Unlocked early check that skips the costly nether and end searches once
                    // enough results exist.
                    if (results.size() >= target) return;
                    SeedFinder.OverworldHit ow = overworlds.get(i);
                    // 寻找满足条件的下界种子
                    SeedFinder.NetherHit nhit = findNether(rng, ow);
                    // An overworld hit whose nether or end search runs out of tries is dropped
                    // without a result.
                    if (nhit == null) continue;
                    Long endSeed = findEndSeed(rng, ow.seed);
                    if (endSeed == null) continue;
                    FusionSeed fs = new FusionSeed(ow.seed, nhit.seed, endSeed);
                    // Checked again with the add, as other threads may have filled it meanwhile.
                    synchronized (results) {
                        if (results.size() >= target) return;
                        results.add(fs);
                    }
                    // The sink runs outside the lock, so it can be called from several threads at
                    // once and must cope with that itself.
                    if (sink != null) sink.accept(fs);
                    if (progress != null) {
                        progress.accept("融合 " + done.incrementAndGet() + "/" + target + " (ow=" + ow.seed + ")");
                    }
                }
            });
            th.setDaemon(true);
            workers.add(th);
            th.start();
        }
        for (Thread th : workers) {
            // On interrupt the flag is restored and waiting stops, so the returned list may be
            // partial while workers keep running as daemons.
            try { th.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
        }
        // Returns an unsynchronized snapshot copy of the shared list.
        return new ArrayList<>(results);
    }

    /**
     * Draws random seeds on every thread until at least target overworld hits exist. With threads
     * 0 no worker starts and the list is empty.
     */
    private static List<SeedFinder.OverworldHit> collectOverworld(int target, int threads,
                                                                 Consumer<String> progress) {
        List<SeedFinder.OverworldHit> hits = Collections.synchronizedList(new ArrayList<>());
        AtomicBoolean done = new AtomicBoolean(false);
        AtomicLong scanned = new AtomicLong();

        List<Thread> workers = new ArrayList<>();
        for (int t = 0; t < threads; t++) {
            final int id = t;
            Thread th = new Thread(() -> {
                Random rng = new Random(System.nanoTime() ^ (id * 0x9E3779B97F4A7C15L));
                // The flag is read only at the top of the loop, so threads already past it can
                // still add hits and the list can end up longer than target.
                while (!done.get()) {
                    long s = rng.nextLong();
                    scanned.incrementAndGet();
                    SeedFinder.OverworldHit h = SeedFinder.checkOverworld(s);
                    if (h == null) continue;
                    hits.add(h);
                    if (progress != null) {
                        progress.accept("主世界 " + hits.size() + "/" + target + "（枚举 " + scanned.get() + "）");
                    }
                    if (hits.size() >= target) done.set(true);
                }
            });
            th.setDaemon(true);
            workers.add(th);
            th.start();
        }
        for (Thread th : workers) {
            try { th.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
        }
        return new ArrayList<>(hits);
    }

    /**
     * Random nether seeds are checked against this overworld hit's nether entry; the first match
     * wins.
     */
    private static SeedFinder.NetherHit findNether(Random rng, SeedFinder.OverworldHit ow) {
        for (long i = 0; i < MAX_TRIES_PER_DIM; i++) {
            long s = rng.nextLong();
            SeedFinder.NetherHit h = SeedFinder.checkNether(s, ow.netherEntry());
            if (h != null) return h;
        }
        return null;
    }

    /**
     * Returns the matching end seed itself, not the hit, with null meaning the tries ran out.
     */
    private static Long findEndSeed(Random rng, long overworldSeed) {
        for (long i = 0; i < MAX_TRIES_PER_DIM; i++) {
            long s = rng.nextLong();
            if (SeedFinder.checkEnd(s, overworldSeed) != null) return s;
        }
        return null;
    }

    /**
     * Returns how many fusion seeds were emitted, which never exceeds target. Results reach
     * callers only through sink and progress.
     */
    public static int streamBuild(int target, int threads, Consumer<String> progress, Consumer<FusionSeed> sink) {
        AtomicInteger done = new AtomicInteger();
        AtomicLong scanned = new AtomicLong();
        List<Thread> workers = new ArrayList<>();
        int n = Math.max(1, threads);
        for (int t = 0; t < n; t++) {
            final int id = t;
            Thread th = new Thread(() -> {
                Random rng = new Random(System.nanoTime() ^ (id * 0x9E3779B97F4A7C15L));
                while (done.get() < target) {
                    long oSeed = rng.nextLong();
                    scanned.incrementAndGet();
                    SeedFinder.OverworldHit ow = SeedFinder.checkOverworld(oSeed);
                    if (ow == null) continue;
                    // 本 A 池：最多 3 个下界 B + 3 个末地 C，
                    // 两两搭配即三合一；最多 3×3 = 9 种搭配
                    java.util.List<Long> nets = new java.util.ArrayList<>(3);
                    // Stops at the first failed search, so nets holds 0 to 3 seeds; with none the
                    // overworld seed is abandoned.
                    for (int i = 0; i < NETHER_PER_OW; i++) {
                        SeedFinder.NetherHit nh = findNether(rng, ow);
                        if (nh == null) break;
                        nets.add(nh.seed);
                    }
                    if (nets.isEmpty()) continue;
                    java.util.List<Long> ends = new java.util.ArrayList<>(3);
                    for (int i = 0; i < END_PER_OW; i++) {
                        Long endSeed = findEndSeed(rng, ow.seed);
                        if (endSeed == null) break;
                        ends.add(endSeed);
                    }
                    if (ends.isEmpty()) continue;
                    // The cross product emits nets.size() × ends.size() seeds sharing one
                    // overworld seed, for example 2 × 3 = 6.
                    for (long bSeed : nets) {
                        for (long cSeed : ends) {
                            // Taken before each emit and only below target, so a thread stops
                            // pairing once the shared count reaches target.
                            int d = done.getAndUpdate(c -> c < target ? c + 1 : c) + 1;
                            if (d > target) return;
                            FusionSeed fs = new FusionSeed(ow.seed, bSeed, cSeed);
                            if (sink != null) sink.accept(fs);
                            if (progress != null) {
                                progress.accept("融合 " + d + "/" + target + "  ow=" + ow.seed
                                        + "（本 A 出 " + nets.size() + "B×" + ends.size() + "C，已枚举 " + scanned.get() + "）");
                            }
                        }
                    }
                }
            });
            th.setDaemon(true);
            workers.add(th);
            th.start();
        }
        for (Thread th : workers) {
            try { th.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
        }
        return done.get();
    }

    private static final int NETHER_PER_OW = 3;
    private static final int END_PER_OW = 3;
}
