/*
 * Keeps the seed list parsed from a bundled resource and hands out random picks, skipping any
 * entry with a dimension seed that has been demoted. load replaces the whole list at once through
 * the volatile field. Demotions live in a concurrent set keyed by dimension name and seed, so
 * threads can demote and draw without locking. Nothing here clears the set, so demotions outlast a
 * reload.
 */
package com.syvevel.client.seed;

import com.syvevel.client.SyveVelClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 排位种子库：jar 内 {@code /assets/syvevel/seeds.txt}（{@link SeedBatchFinder} 的输出，每行一个
 * {@link FusionSeed}，# 开头为注释）。
 * <p>玩家换种子时按所在维度「降级」当前种子：该维度用到此种子的条目不再抽中（本次会话内有效）。
 */
public final class SeedLibrary {

    public enum Dim { OVERWORLD, NETHER, END }

    private static final String RESOURCE = "/assets/syvevel/seeds.txt";
    private static volatile List<FusionSeed> seeds = new ArrayList<>();
    private static final Set<String> DEMOTED = ConcurrentHashMap.newKeySet();
    private static final Random RANDOM = new Random();

    private SeedLibrary() {}

    /** 读入种子库；文件缺失时库为空（开局改用随机未融合种子）。 */
    public static void load() {
        List<FusionSeed> loaded = new ArrayList<>();
        try (InputStream in = SeedLibrary.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                SyveVelClient.LOGGER.warn("排位种子库缺失: {}", RESOURCE);
            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    FusionSeed seed = FusionSeed.parse(line);
                    if (seed != null) loaded.add(seed);
                }
            }
        } catch (Exception e) {
            SyveVelClient.LOGGER.error("读取排位种子库失败", e);
        }
        // Assigned even after a read failure, so lines parsed before the error are kept, and a
        // missing file leaves an empty list.
        seeds = loaded;
        SyveVelClient.LOGGER.info("排位种子库：{} 条", loaded.size());
    }

    /** 随机取一条未降级的种子；全部降级时从全库取；库为空时为 empty。 */
    public static Optional<FusionSeed> randomFusion() {
        // One read of the volatile field, so a concurrent load cannot change the list between
        // filtering and the fallback.
        List<FusionSeed> all = seeds;
        List<FusionSeed> pool = new ArrayList<>();
        for (FusionSeed s : all) {
            if (!isDemoted(s)) pool.add(s);
        }
        // When every entry is demoted, the draw falls back to the full list instead of returning
        // empty.
        if (pool.isEmpty()) pool = all;
        if (pool.isEmpty()) return Optional.empty();
        return Optional.of(pool.get(RANDOM.nextInt(pool.size())));
    }

    public static void demote(Dim dim, long seed) {
        // Keys look like NETHER:123, built from the enum name; isDemoted rebuilds the same
        // strings, so equal seed values in different dimensions never match each other.
        DEMOTED.add(dim + ":" + seed);
        SyveVelClient.LOGGER.info("[种子库] 降级 {} 种子 {}", dim, seed);
    }

    private static boolean isDemoted(FusionSeed s) {
        return DEMOTED.contains(Dim.OVERWORLD + ":" + s.getOverworldSeed())
                || DEMOTED.contains(Dim.NETHER + ":" + s.getNetherSeed())
                || DEMOTED.contains(Dim.END + ":" + s.getEndSeed());
    }
}
