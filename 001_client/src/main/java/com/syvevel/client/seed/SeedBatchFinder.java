/*
 * Command-line tool that writes found seeds to a text file, one per line. It reads mode, count,
 * thread count and output path from the arguments with defaults, truncates the file to a header
 * line, and then runs either the fusion search through FusionSeedCombiner.streamBuild or the
 * single-seed scan through SeedFinder. Both modes append each seed as soon as it is found, so the
 * file fills while the run is in progress. Elapsed time is printed at the end.
 */
package com.syvevel.client.seed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_2966;

/**
 * 离线生成种子文件的辅助入口。参数：
 *
 * <ul>
 *   <li>{@code fusion} 或 {@code simple}：哪种模式（默认 fusion）；</li>
 *   <li>第二个参数：需要的数量（默认 200）；</li>
 *   <li>第三个参数：并行线程数（默认 = CPU 核心数）；</li>
 *   <li>第四个参数：输出路径，默认 {@code src/main/resources/assets/syvevel/seeds.txt}。</li>
 * </ul>
 */
public final class SeedBatchFinder {

    public static void main(String[] args) throws Exception {
        class_2966.method_12851();
        // Any mode other than "simple", in any letter case, runs the fusion search.
        String mode = args.length > 0 ? args[0] : "fusion";
        int target = intArg(args, 1, 200);
        int threads = intArg(args, 2, Runtime.getRuntime().availableProcessors());
        String output = args.length > 3 ? args[3] : "src/main/resources/assets/syvevel/seeds.txt";

        System.out.println("=== SyveVel 筛种脚本 ===");
        System.out.println("模式: " + mode + " | 目标: " + target + " 条 | 线程: " + threads);
        System.out.println("输出: " + output);
        System.out.println("判定条件：");
        System.out.println("  主世界：村庄 + 沙漠神殿 ≤ 6 区块，掠夺者哨塔 ≤ 32 区块");
        System.out.println("  下界  ：堡垒遗迹 + 下界要塞 ≤ 10 区块");
        System.out.println("  末地  ：末地城 ≤ 32 区块（自折跃门出口）");

        long start = System.currentTimeMillis();
        Path out = Paths.get(output);
        // A bare file name has no parent, so directory creation is skipped.
        if (out.getParent() != null) Files.createDirectories(out.getParent());
        // Truncating here clears any earlier run, so later appends follow only this header.
        Files.write(out, ("# SyveVel 筛种结果 (" + mode + ")\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);

        if ("simple".equalsIgnoreCase(mode)) {
            runSimple(target, threads, out);
        } else {
            runFusion(target, threads, out);
        }

        long dt = System.currentTimeMillis() - start;
        // Integer division, so elapsed time is printed in whole seconds, rounded down.
        System.out.println("=== 完成，耗时 " + (dt / 1000) + "s ===");
        System.out.println("输出文件: " + out.toAbsolutePath());
    }

    private static void runFusion(int target, int threads, Path out) {
        long t0 = System.currentTimeMillis();
        // Each emitted seed's toString becomes one line, written from the worker thread that found
        // it.
        int n = FusionSeedCombiner.streamBuild(target, threads,
                msg -> System.out.println(msg),
                fs -> appendLine(out, fs.toString()));
        long dt = System.currentTimeMillis() - t0;
        System.out.println("已产出入库 " + n + " 条融合种子（已实时写入 " + out + "），产出阶段耗时 " + (dt / 1000) + "s");
    }

    private static void runSimple(int target, int threads, Path out) {
        appendLine(out, "# 单种子全维度命中");
        AtomicInteger count = new AtomicInteger();
        // Seeds arrive only inside progress text; a message without a parseable seed is printed
        // but not counted or written.
        SeedFinder.scanRandomSeeds(target, new Random(), p -> {
            // 从进度消息中解析 "seed=" 后的种子并写盘
            System.out.println(p);
            Long s = parseSeedFromProgress(p);
            if (s != null) {
                appendLine(out, String.valueOf(s));
                count.incrementAndGet();
            }
        });
        System.out.println("已生成 " + count.get() + " 个种子");
    }

    /**
     * Static synchronized, so concurrent worker calls append whole lines one at a time; the file
     * is reopened on every call. A write failure is reported and that line is lost while the
     * search continues.
     */
    private static synchronized void appendLine(Path out, String line) {
        try {
            Files.write(out, (line + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("写入种子失败: " + e);
        }
    }

    /**
     * Reads digits and minus signs after the first "seed=": "hit seed=-42 ok" gives -42, while
     * "seed=1-2" fails to parse and gives null.
     */
    private static Long parseSeedFromProgress(String msg) {
        if (msg == null) return null;
        int idx = msg.indexOf("seed=");
        if (idx < 0) return null;
        int begin = idx + 5;
        int end = begin;
        while (end < msg.length() && (Character.isDigit(msg.charAt(end)) || msg.charAt(end) == '-')) end++;
        if (end == begin) return null;
        try { return Long.parseLong(msg.substring(begin, end)); } catch (NumberFormatException ignored) { return null; }
    }

    /**
     * A missing or non-numeric argument falls back to def; "abc" for the thread count uses the CPU
     * count.
     */
    private static int intArg(String[] args, int index, int def) {
        if (args.length > index) {
            try { return Integer.parseInt(args[index]); } catch (NumberFormatException ignored) {}
        }
        return def;
    }
}
