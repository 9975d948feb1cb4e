/*
 * Decides whether a world seed meets a fixed set of layout limits using only seed-driven generator
 * and biome queries, without building the world. check chains three stages. checkOverworld finds a
 * spawn and measures village, desert pyramid and outpost distances from it. checkNether searches
 * around that spawn scaled by >>3, and checkEnd counts end cities near an exit point derived from
 * the seed. Each stage returns null at its first failed test, which ends the chain; scan,
 * scanRandom and scanRandomSeeds feed seeds into check, and readSeeds builds candidate lists from
 * a file.
 */
package com.syvevel.client.seed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2874;
import net.minecraft.class_2902;
import net.minecraft.class_2919;
import net.minecraft.class_3195;
import net.minecraft.class_3532;
import net.minecraft.class_5285;
import net.minecraft.class_5312;
import net.minecraft.class_5314;
import net.minecraft.class_5321;
import net.minecraft.class_5363;

/**
 * 种子符合性判定：纯种子计算，不生成世界。
 *
 * <p>依次检查主世界（出生点、村庄、沙漠神殿、掠夺者前哨站）、下界（堡垒、遗迹）与末地（末地城）。
 */
public final class SeedFinder {
    /**
     * Block width of a chunk; chunk index c maps to block c*16+8 as its centre, e.g. chunk 3 gives
     * 56.
     */
    private static final int CHUNK = 16;

    // 默认判定门槛
    private static final int OVERWORLD_MAX = 96;
    /**
     * Distances are truncated to int before every comparison, so an outpost at 512.9 blocks still
     * passes.
     */
    private static final int OUTPOST_MAX = 512;
    /**
     * Measured from the scaled nether entry, not from the overworld spawn.
     */
    private static final int NETHER_MAX = 160;   // 堡垒、遗迹各自 ≤ 160
    private static final int END_MAX = 512;
    /**
     * Serves both as the spawn's limit from the origin and as the search radius handed to the
     * biome lookup in findSpawn.
     */
    private static final int SPAWN_MAX = 256;
    private static final int END_CITY_MIN_COUNT = 2; // 末地城最少数量

    // 各维度内的搜索半径（以结构区域间距为单位的环数）
    private static final int RADIUS_OVERWORLD = 1;
    /**
     * Rings counted outward from the centre region: radius r covers (2r+1)^2 regions, so 1 gives
     * 9, 2 gives 25 and 3 gives 49.
     */
    private static final int RADIUS_NETHER = 2;
    private static final int RADIUS_END = 3;

    // 附加硬条件
    private static final int END_ISLAND_MIN_HEIGHT = 60;      // 末地城所在地表高度下限
    private static final int PYRAMID_MAX_TERRAIN = 72;         // 沙漠神殿处地表高度上限

    /**
     * No instances; every entry point is static.
     */
    private SeedFinder() { }

    /** 主世界判定结果。下界入口 = {@code (x>>3, 64, z>>3)}。 */
    public static final class OverworldHit {
        public final long seed;
        /**
         * Kept as a position so netherEntry can derive the nether search centre later.
         */
        public final class_2338 spawn;
        public final int spawnDist;
        /**
         * village, pyramid and outpost hold truncated distances from spawn, not coordinates.
         */
        public final int village;
        public final int pyramid;
        public final int outpost;

        OverworldHit(long seed, class_2338 spawn, int spawnDist, int village, int pyramid, int outpost) {
            this.seed = seed; this.spawn = spawn; this.spawnDist = spawnDist;
            this.village = village; this.pyramid = pyramid; this.outpost = outpost;
        }

        /** 下界入口落点：主世界坐标 >>3，y=64。 */
        public class_2338 netherEntry() { return computeNetherEntry(spawn); }
    }

    /** 下界判定结果。 */
    public static final class NetherHit {
        public final long seed;
        /**
         * Truncated distance from the nether entry to the closest bastion start found.
         */
        public final int bastion;
        public final int fortress;

        NetherHit(long seed, int bastion, int fortress) {
            this.seed = seed; this.bastion = bastion; this.fortress = fortress;
        }
    }

    /** 末地判定结果。 */
    public static final class EndHit {
        public final long seed;
        public final int endCity;       // 最近合法末地城到出口的距离
        public final int endCityCount;  // 出口 512 内的合法末地城数量

        EndHit(long seed, int endCity, int endCityCount) {
            this.seed = seed; this.endCity = endCity; this.endCityCount = endCityCount;
        }
    }

    /** 第一阶段：主世界结构 + 出生点。返回 null 表示主世界不合格。 */
    public static OverworldHit checkOverworld(long seed) {
        // Overworld generator for this seed; its biome source drives the spawn search and its
        // structure configs drive the lookups.
        class_2794 overworld = class_5285.method_28604(seed);
        class_2338 spawn = findSpawn(overworld.method_12098(), seed);
        // Distance of the spawn from the origin, ignoring y; the cast truncates, so 256.7 becomes
        // 256 and passes.
        int spawnDist = (int) horizontalDistance(new class_2338(0, 0, 0), spawn);
        if (spawnDist > SPAWN_MAX) {
            return null;
        }

        // 村庄 + 沙漠神殿
        class_2338 village = locateStructurePure(overworld, class_3195.field_24858, spawn, seed, RADIUS_OVERWORLD);
        // Both lookups search only ring 1 around spawn, the 3x3 block of structure regions; null
        // means no biome-allowed start there.
        class_2338 pyramid = locateStructurePure(overworld, class_3195.field_24847, spawn, seed, RADIUS_OVERWORLD);
        if (village == null || pyramid == null) {
            return null;
        }
        int villageDist = (int) horizontalDistance(spawn, village);
        int pyramidDist = (int) horizontalDistance(spawn, pyramid);
        // Each test returns null before the next structure is located, so later lookups run only
        // for seeds that passed the earlier ones.
        if (villageDist > OVERWORLD_MAX || pyramidDist > OVERWORLD_MAX) {
            return null;
        }
        // 沙漠神殿处地表高度
        int pyramidTerrain = overworld.method_16397(
                pyramid.method_10263(), pyramid.method_10260(),
                class_2902.class_2903.field_13202);
        // Surface height sampled at the pyramid's chunk centre with
        // class_2902.class_2903.field_13202; above 72 rejects the seed.
        if (pyramidTerrain > PYRAMID_MAX_TERRAIN) {
            return null;
        }
        // 掠夺者前哨站
        class_2338 outpost = locateStructurePure(overworld, class_3195.field_24843, spawn, seed, RADIUS_OVERWORLD);
        if (outpost == null) {
            return null;
        }
        int outpostDist = (int) horizontalDistance(spawn, outpost);
        if (outpostDist > OUTPOST_MAX) {
            return null;
        }
        // The nether stage reads spawn back from this hit through netherEntry.
        return new OverworldHit(seed, spawn, spawnDist, villageDist, pyramidDist, outpostDist);
    }

    /**
     * 第二阶段：下界结构（堡垒/遗迹），以下界入口为中心搜索。
     *
     * <p>用 {@link VanillaStructureVerifier#shouldStartAt} 校验生成资格，
     * 再用 {@code method_27218} 得出结构起点坐标计算距离。
     */
    public static NetherHit checkNether(long seed, class_2338 entry) {
        // Nether generator for the same seed; its structure config map supplies fortress and
        // bastion placement settings.
        class_2794 nether = createNetherGenerator(seed);
        class_5314 cfgFortress = nether.method_12109().method_28598().get(class_3195.field_24855);
        class_5314 cfgBastion = nether.method_12109().method_28598().get(class_3195.field_24860);

        // Without either config no region can be tested, so the stage fails.
        if (cfgFortress == null || cfgBastion == null) {
            return null;
        }
        // Grid step in chunks between neighbouring regions; both structure kinds are walked on
        // this step.
        int spacing = cfgFortress.method_28803();
        // Block to chunk by arithmetic shift, so block -1 falls in chunk -1 and block 17 in chunk
        // 1.
        int centerChunkX = entry.method_10263() >> 4;
        int centerChunkZ = entry.method_10260() >> 4;

        class_2338 fortress = null;
        class_2338 bastion = null;
        double fortressDist = Double.MAX_VALUE;
        double bastionDist = Double.MAX_VALUE;
        for (int i = 0; i <= RADIUS_NETHER; ++i) {
            for (int j = -i; j <= i; ++j) {
                for (int k = -i; k <= i; ++k) {
                    // Keeps only the outer edge of the (2i+1)x(2i+1) square, so each region is
                    // visited once: ring 0 is the centre, ring 1 adds 8, ring 2 adds 16.
                    if (j != -i && j != i && k != -i && k != i) {
                        continue;
                    }
                    int regionX = centerChunkX + spacing * j;
                    int regionZ = centerChunkZ + spacing * k;
                    boolean isFortress = VanillaStructureVerifier.shouldStartAt(
                            class_3195.field_24855, nether, cfgFortress, seed, regionX, regionZ);
                    // A region that qualifies as a fortress is never also tested as a bastion, so
                    // each region yields at most one start.
                    boolean isBastion = !isFortress && VanillaStructureVerifier.shouldStartAt(
                            class_3195.field_24860, nether, cfgBastion, seed, regionX, regionZ);
                    if (!isFortress && !isBastion) {
                        continue;
                    }
                    // 校验通过 → 求该区域内结构起点的具体坐标
                    class_3195<?> feature = isFortress ? class_3195.field_24855 : class_3195.field_24860;
                    class_5314 cfg = isFortress ? cfgFortress : cfgBastion;
                    class_1923 start = feature.method_27218(cfg, seed, new class_2919(), regionX, regionZ);
                    // Block centre of the start chunk, e.g. chunk -2 gives -24.
                    int sx = start.field_9181 * CHUNK + CHUNK / 2;
                    int sz = start.field_9180 * CHUNK + CHUNK / 2;
                    class_2338 loc = new class_2338(sx, 0, sz);
                    double dist = horizontalDistance(entry, loc);
                    // Nearest start of each kind is tracked separately; on equal distance the
                    // first one found is kept.
                    if (isFortress) {
                        if (dist < fortressDist) { fortressDist = dist; fortress = loc; }
                    } else {
                        if (dist < bastionDist) { bastionDist = dist; bastion = loc; }
                    }
                }
            }
        }
        // Both kinds must appear within the searched rings, and each must then lie within
        // NETHER_MAX of the entry.
        if (fortress == null || bastion == null) {
            return null;
        }
        if (fortressDist > NETHER_MAX || bastionDist > NETHER_MAX) {
            return null;
        }
        // Argument order matches the constructor: bastion before fortress.
        return new NetherHit(seed, (int) bastionDist, (int) fortressDist);
    }

    /**
     * 第三阶段：末地城。以末地折跃门出口为中心，统计 {@code END_MAX} 格内的合法末地城。
     */
    public static EndHit checkEnd(long endSeed, long gatewaySeed) {
        // check passes the same seed for endSeed and gatewaySeed.
        class_2794 end = createEndGenerator(endSeed);
        // Cities are measured from this derived exit point, not from the end origin.
        class_2338 gatewayExit = computeEndGatewayExit(gatewaySeed);
        int count = 0;
        int nearest = Integer.MAX_VALUE;
        for (class_2338 p : findEndCities(end, endSeed, gatewayExit)) {
            int dist = (int) horizontalDistance(gatewayExit, p);
            // Cities beyond END_MAX count toward neither the total nor the nearest distance.
            if (dist > END_MAX) {
                continue;
            }
            count++;
            if (dist < nearest) {
                nearest = dist;
            }
        }
        // Requiring at least END_CITY_MIN_COUNT also means nearest has been set whenever a hit is
        // returned, so Integer.MAX_VALUE never leaks out.
        if (count < END_CITY_MIN_COUNT) {
            return null;
        }
        return new EndHit(endSeed, nearest, count);
    }

    /** 从维度种子定位下界结构。 */
    public static class_2338 locateNether(long netherSeed, class_3195<?> feature, class_2338 center) {
        // The given seed drives both generator and placement; returns the nearest biome-allowed
        // start within RADIUS_NETHER rings, or null.
        return locateStructurePure(createNetherGenerator(netherSeed), feature, center, netherSeed, RADIUS_NETHER);
    }

    /** 从维度种子定位末地结构（如末地城 {@code class_3195.field_24856}）。 */
    public static class_2338 locateEnd(long endSeed, class_3195<?> feature, class_2338 center) {
        return locateStructurePure(createEndGenerator(endSeed), feature, center, endSeed, RADIUS_END);
    }

    /**
     * 从主世界出生点推算下界入口：主世界坐标 >>3，y=64。
     */
    public static class_2338 computeNetherEntry(class_2338 overworldSpawn) {
        // Arithmetic shift divides by 8 rounding toward negative infinity: x=-100 gives -13, x=100
        // gives 12.
        return new class_2338(overworldSpawn.method_10263() >> 3, 64, overworldSpawn.method_10260() >> 3);
    }

    /** 对候选种子执行完整三阶段检查。 */
    public static List<String> scan(List<Long> seeds) {
        // Input order is kept; failing seeds are dropped, so the list can be shorter than the
        // input.
        List<String> results = new ArrayList<>();
        for (long seed : seeds) {
            String hit = check(seed);
            if (hit != null) {
                results.add(hit);
            }
        }
        return results;
    }

    /** 随机生成 {@code count} 个种子并扫描。 */
    public static List<String> scanRandom(int count, Random random) {
        // Seeds come from the caller's Random, so a seeded Random replays the same candidates;
        // count of zero or less returns an empty list.
        List<String> results = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            long seed = random.nextLong();
            String hit = check(seed);
            if (hit != null) {
                results.add(hit);
            }
        }
        return results;
    }

    /**
     * 持续随机枚举种子，直到累计命中 {@code count} 个；每命中一个回调进度（可为 null）。
     * 阻塞调用。返回命中的种子（按发现顺序）。
     */
    public static List<Long> scanRandomSeeds(int count, Random random, Consumer<String> progress) {
        List<Long> results = new ArrayList<>();
        long scanned = 0;
        // No attempt limit: the loop runs until count hits are found, and count of zero or less
        // returns at once without drawing a seed.
        while (results.size() < count) {
            long seed = random.nextLong();
            // Counts every seed tried, hit or not, for the progress message.
            scanned++;
            String hit = check(seed);
            if (hit != null) {
                results.add(seed);
                if (progress != null) {
                    // Message gives hits so far over the target, the total tried, and the summary
                    // line from check.
                    progress.accept("命中 " + results.size() + "/" + count + "（已枚举 " + scanned + " 个） " + hit);
                }
            }
        }
        return results;
    }

    /** 完整三阶段判定；不合格返回 null。 */
    static String check(long seed) {
        // Stages run in order and stop at the first null, so nether and end work happens only for
        // seeds that pass the overworld stage.
        OverworldHit ow = checkOverworld(seed);
        if (ow == null) {
            return null;
        }
        // Nether search is centred on the spawn scaled by >>3 at y=64.
        NetherHit nether = checkNether(seed, ow.netherEntry());
        if (nether == null) {
            return null;
        }
        // The world seed serves both as end generator seed and for picking the exit gateway.
        EndHit end = checkEnd(seed, seed);
        if (end == null) {
            return null;
        }
        // One-line summary of every measured distance plus the end city count.
        return String.format(
                "seed=%d | spawn=%d | village=%d | pyramid=%d | outpost=%d | fortress=%d | bastion=%d | endcity=%d(%d座)",
                seed, ow.spawnDist, ow.village, ow.pyramid, ow.outpost,
                nether.fortress, nether.bastion, end.endCity, end.endCityCount);
    }

    /** 从种子文件读取候选种子（取 {@link FusionSeed#parse(String)} 解析出的主世界种子部分）。 */
    public static List<Long> readSeeds(Path file) throws IOException {
        List<Long> seeds = new ArrayList<>();
        // Only lines that FusionSeed.parse accepts contribute, and only their overworld seed part
        // is kept.
        for (String line : Files.readAllLines(file)) {
            FusionSeed fusion = FusionSeed.parse(line);
            if (fusion != null) {
                seeds.add(fusion.getOverworldSeed());
            }
        }
        return seeds;
    }

    // ---------- 内部工具 ----------

    // 下界 / 末地生成器
    private static class_2794 createNetherGenerator(long seed) {
        // Both helpers go through dimensionGenerator, so they return null when the dimension entry
        // is absent.
        return dimensionGenerator(seed, class_5363.field_25413);
    }

    private static class_2794 createEndGenerator(long seed) {
        return dimensionGenerator(seed, class_5363.field_25414);
    }

    /** 创建指定维度生成器；维度配置不存在时返回 null。 */
    public static class_2794 dimensionGenerator(long seed, class_5321<class_5363> key) {
        class_5363 options = dimensionOptions(seed, key);
        // Missing options pass through as a null generator instead of failing here.
        return options == null ? null : options.method_29571();
    }

    /** 创建指定维度配置。 */
    public static class_5363 dimensionOptions(long seed, class_5321<class_5363> key) {
        // Builds the dimension map for the seed via class_2874.method_28517 and reads the entry
        // for key.
        return class_2874.method_28517(seed).method_29107(key);
    }

    /** 由生物群系源推算出生点；找不到时按区块环形搜索，最后回退到原点附近。 */
    private static class_2338 findSpawn(class_1966 biomeSource, long seed) {
        // Candidate spawn biomes listed by the biome source; both search paths test against this
        // list.
        List<class_1959> spawnBiomes = biomeSource.method_8759();

        // First try: biome search from (0,64,0) out to SPAWN_MAX, with a Random seeded from the
        // world seed so the result repeats for that seed.
        class_2338 located = biomeSource.method_8762(0, 64, 0, SPAWN_MAX, spawnBiomes, new Random(seed));
        if (located != null) {
            // Keeps x and z of the found spot and fixes y at 64.
            return new class_2338(located.method_10263(), 64, located.method_10260());
        }

        // Fallback: square rings of chunks out to 16, edge only; chunk dx is sampled at dx*4+2 and
        // returned at block dx*16+8, e.g. dx=1, dz=-2 samples (6,0,-6) and returns (24,63,-24).
        for (int r = 0; r <= 16; ++r) {
            for (int dx = -r; dx <= r; ++dx) {
                for (int dz = -r; dz <= r; ++dz) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) == r) {
                        class_1959 biome = biomeSource.method_16359(dx * 4 + 2, 0, dz * 4 + 2);
                        if (spawnBiomes.contains(biome)) {
                            return new class_2338(dx * 16 + 8, 63, dz * 16 + 8);
                        }
                    }
                }
            }
        }
        // No listed biome within 16 chunk rings, so the origin at y=63 is used.
        return new class_2338(0, 63, 0);
    }

    /** 在 {@code center} 周围 {@code radius} 环结构区域内定位最近的合法结构（纯种子计算）。 */
    private static class_2338 locateStructurePure(class_2794 generator, class_3195<?> feature,
                                                class_2338 center, long seed, int radius) {
        // No placement config for this feature in the generator means nothing can be located.
        class_5314 config = generator.method_12109().method_28598().get(feature);
        if (config == null) {
            return null;
        }
        int spacing = config.method_28803();
        int centerChunkX = center.method_10263() >> 4;
        int centerChunkZ = center.method_10260() >> 4;
        // One random instance is reused across every region of this search.
        class_2919 random = new class_2919();
        class_1966 biomeSource = generator.method_12098();

        class_2338 nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (int i = 0; i <= radius; ++i) {
            for (int j = -i; j <= i; ++j) {
                for (int k = -i; k <= i; ++k) {
                    if (j != -i && j != i && k != -i && k != i) {
                        continue;
                    }
                    // Offsets are whole multiples of spacing from the centre chunk, so each step
                    // lands in a neighbouring region.
                    int chunkX = centerChunkX + spacing * j;
                    int chunkZ = centerChunkZ + spacing * k;
                    class_1923 start = feature.method_27218(config, seed, random, chunkX, chunkZ);
                    // Only starts whose sampled biome lists this feature count; no terrain check
                    // is made here.
                    if (!isStructureAllowed(biomeSource, feature, start)) {
                        continue;
                    }
                    // 结构起点取区块中心
                    int sx = start.field_9181 * CHUNK + CHUNK / 2;
                    int sz = start.field_9180 * CHUNK + CHUNK / 2;
                    double dx = sx - center.method_10263();
                    double dz = sz - center.method_10260();
                    // Distance from the centre to the start chunk's centre, ignoring y, as in
                    // horizontalDistance.
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        // The located position always has y=0.
                        nearest = new class_2338(sx, 0, sz);
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * 收集 {@code center} 周围 {@code RADIUS_END} 环内的合法末地城。
     * 原版校验可用时走 {@link VanillaStructureVerifier}，否则用生物群系 + 地表高度 ≥ {@code END_ISLAND_MIN_HEIGHT} 近似。
     */
    private static List<class_2338> findEndCities(class_2794 end, long endSeed, class_2338 center) {
        List<class_2338> result = new ArrayList<>();
        // Without a placement config for this structure the result stays empty.
        class_5314 config = end.method_12109().method_28598().get(class_3195.field_24856);
        if (config == null) {
            return result;
        }
        int spacing = config.method_28803();
        int centerChunkX = center.method_10263() >> 4;
        int centerChunkZ = center.method_10260() >> 4;
        class_1966 biomeSource = end.method_12098();

        // Checked once per call, so every region in one call goes through the same path.
        boolean useVanilla = VanillaStructureVerifier.isAvailable();
        for (int i = 0; i <= RADIUS_END; ++i) {
            for (int j = -i; j <= i; ++j) {
                for (int k = -i; k <= i; ++k) {
                    if (j != -i && j != i && k != -i && k != i) {
                        continue;
                    }
                    int regionX = centerChunkX + spacing * j;
                    int regionZ = centerChunkZ + spacing * k;
                    // A new random per region here, unlike locateStructurePure, which shares one.
                    class_2919 random = new class_2919();
                    // The start is computed on both paths because its chunk gives the reported
                    // coordinates.
                    class_1923 start = class_3195.field_24856.method_27218(config, endSeed, random, regionX, regionZ);
                    boolean ok;
                    if (useVanilla) {
                        ok = VanillaStructureVerifier.shouldStartAt(class_3195.field_24856, end, config, endSeed, regionX, regionZ);
                    } else {
                        // 原版校验不可用：生物群系 + 地表高度近似
                        ok = isStructureAllowed(biomeSource, class_3195.field_24856, start)
                                && end.method_16397(
                                        start.field_9181 * CHUNK + CHUNK / 2,
                                        start.field_9180 * CHUNK + CHUNK / 2,
                                        class_2902.class_2903.field_13202) >= END_ISLAND_MIN_HEIGHT;
                    }
                    // Accepted cities are recorded at the start chunk's centre with y=0; distance
                    // filtering happens in checkEnd.
                    if (ok) {
                        result.add(new class_2338(
                                start.field_9181 * CHUNK + CHUNK / 2, 0,
                                start.field_9180 * CHUNK + CHUNK / 2));
                    }
                }
            }
        }
        // At most 49 positions for RADIUS_END 3, one per region.
        return result;
    }

    /**
     * 判断区块所在生物群系是否允许以该结构为起点。
     */
    private static boolean isStructureAllowed(class_1966 biomeSource,
                                              class_3195<?> feature,
                                              class_1923 chunk) {
        // 取区块中心对应的生物群系坐标采样
        class_1959 biome = biomeSource.method_16359(
                chunk.field_9181 * 4 + 2, 0, chunk.field_9180 * 4 + 2);
        // A match needs the very same feature object by reference, not equality; the sample point
        // is the chunk's centre in quarter-block units, e.g. chunk (5,-1) samples (22,0,-2).
        for (class_5312<?, ?> configured : biome.method_28413()) {
            if (configured.field_24835 == feature) {
                return true;
            }
        }
        // False when no entry matches, including when the biome's list is empty.
        return false;
    }

    /**
     * Straight-line distance in the x-z plane, ignoring y, e.g. (0,0) to (30,40) gives 50.
     */
    private static double horizontalDistance(class_2338 a, class_2338 b) {
        double dx = b.method_10263() - a.method_10263();
        double dz = b.method_10260() - a.method_10260();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * 由种子推算末地折跃门出口：取所选折跃门方向上 1024 格处，y=75。
     */
    public static class_2338 computeEndGatewayExit(long worldSeed) {
        // Indices 0 to 19, one per possible gateway direction.
        List<Integer> gateways = new ArrayList<>();
        for (int i = 0; i < 20; ++i) {
            gateways.add(i);
        }
        // Shuffling with Random(worldSeed) makes the pick repeat for a given seed; the last
        // element after shuffling is the chosen index.
        Collections.shuffle(gateways, new Random(worldSeed));
        int gateway = gateways.get(gateways.size() - 1);
        // Trace for index 0: the angle is -2π, giving x=96 and z=0, a unit direction (1,0) and an
        // exit at (1024,75,0).
        double angle = 2.0D * (-Math.PI + 0.15707963267948966D * gateway);
        int x = class_3532.method_15357(96.0D * Math.cos(angle));
        int z = class_3532.method_15357(96.0D * Math.sin(angle));
        // Normalises the floored point so only its direction matters before it is scaled to 1024
        // blocks.
        double length = Math.sqrt((double) x * x + (double) z * z);
        double dirX = x / length;
        double dirZ = z / length;
        // Each scaled component is floored to a block coordinate, with y fixed at 75.
        return new class_2338(
                class_3532.method_15357(dirX * 1024.0D), 75,
                class_3532.method_15357(dirZ * 1024.0D));
    }
}
