/*
 * Builds every A/B round once in the constructor and then serves them one at a time. getOptionA
 * and getOptionB read the current round, choose records a pick and advances, and
 * getRemainingMillis runs the per-round clock. The constructor assigns each pooled advancement a
 * tier and shuffles each tier with one seeded Random. It fills option A from the difficulty
 * quotas, then tops up from any tier, pairs each A with a B from the same tier when possible, and
 * finally shuffles the rounds. Every draw comes from that single Random in a fixed order, so
 * identical pool, seed, difficulty and tier lookups give identical rounds.
 */
package com.syvevel.client.domain;

import com.syvevel.client.MatchManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_161;

/**
 * 本地选牌：每轮从 A/B 两项中选一项，轮数 = 本局格数（构造时的 {@link WinCondition#cellCount()}）。
 * <p>由 (按 id 排序的池, 种子, 难度) 完全确定：各档按 {@link BoardDifficulty#groupsFor} 取定额，
 * 每轮的 A/B 事先配好，之后的轮次与前面选了哪项无关；轮次顺序再按种子打乱，卡板不按难度排行。
 * <p>每轮限时 {@link #ROUND_MS}；计时在第一次查询剩余时间且选牌前倒计时已结束时开始，每次选择后重新计时。
 */
public final class DraftPhase {

    public static final long ROUND_MS = 10_000L;

    static {
        // selfCheck runs once when the class loads, before any draft is built.
        BoardDifficulty.selfCheck();
    }

    private final List<class_161[]> rounds = new ArrayList<>();
    private final List<class_161> chosen = new ArrayList<>();
    /**
     * round indexes rounds; isComplete becomes true once it reaches rounds.size().
     */
    private int round;
    /** 本轮截止时刻；0 = 计时未开始。 */
    private long deadline;

    public DraftPhase(List<class_161> pool, long seed) {
        this(pool, seed, BoardDifficulty.RANKED);
    }

    public DraftPhase(List<class_161> pool, long seed, BoardDifficulty difficulty) {
        int cells = WinCondition.cellCount();
        List<class_161> sorted = new ArrayList<>(pool);
        // Sorting again by id makes the result independent of the caller's list order, because the
        // shuffles below consume the Random in list order.
        sorted.sort(Comparator.comparing(a -> a.method_688().toString()));

        // The coverage counters are reset before tiering and logged right after, so the logs
        // describe only this pool.
        AchievementTiers.resetCoverage();
        Map<class_161, AchievementTiers.Tier> tierOf = new HashMap<>();
        for (class_161 adv : sorted) {
            CustomTask task = CustomTask.get(adv.method_688().toString());
            // Custom tasks use their declared tier through ofCustom; every other advancement goes
            // through tierOf.
            tierOf.put(adv, task != null ? AchievementTiers.ofCustom(task.tier) : AchievementTiers.tierOf(adv));
        }
        AchievementTiers.logCoverage();
        AchievementTiers.logUnmatched();

        Random random = new Random(seed);
        Map<AchievementTiers.Tier, Deque<class_161>> byTier = new EnumMap<>(AchievementTiers.Tier.class);
        for (AchievementTiers.Tier tier : AchievementTiers.Tier.values()) {
            List<class_161> list = new ArrayList<>();
            for (class_161 adv : sorted) if (tierOf.get(adv) == tier) list.add(adv);
            // All tiers share one Random and are shuffled in enum order, so a tier's order also
            // depends on the sizes of the tiers shuffled before it.
            Collections.shuffle(list, random);
            // Stable sort: with every switch off (today) the shuffled order stays as it is.
            list.sort(Comparator.comparing(a -> !first(a.method_688().toString())));
            byTier.put(tier, new ArrayDeque<>(list));
        }

        // Option A of every round first (tier quotas, shortfalls from the other tiers), then B.
        List<AchievementTiers.Tier> roundTier = new ArrayList<>();
        List<class_161> optionA = new ArrayList<>();
        for (AchievementTiers.Tier tier : AchievementTiers.Tier.values()) {
            // Quota pass: each tier supplies up to groupsFor(tier, cells) A options and stops
            // early if it runs dry. For example, a quota of 5 from a tier holding 3 gives 3
            // rounds.
            for (int i = difficulty.groupsFor(tier, cells); i > 0 && !byTier.get(tier).isEmpty(); i--) {
                optionA.add(byTier.get(tier).poll());
                roundTier.add(tier);
            }
        }
        for (AchievementTiers.Tier tier : AchievementTiers.Tier.values()) {
            // Shortfall pass: tiers in enum order top up optionA until it has cells entries or
            // every tier is empty. A small pool therefore yields fewer rounds than cells.
            while (optionA.size() < cells && !byTier.get(tier).isEmpty()) {
                optionA.add(byTier.get(tier).poll());
                roundTier.add(tier);
            }
        }
        for (int i = 0; i < optionA.size(); i++) {
            // B comes from A's own tier when possible. Otherwise the first non-empty tier in enum
            // order supplies it, and if all tiers are empty, B stays null.
            class_161 b = byTier.get(roundTier.get(i)).poll();
            for (AchievementTiers.Tier tier : AchievementTiers.Tier.values()) {
                if (b == null) b = byTier.get(tier).poll();
            }
            rounds.add(new class_161[]{optionA.get(i), b});
        }
        // Shuffling the finished pairs hides the tier order. It uses the same Random after all the
        // earlier draws.
        Collections.shuffle(rounds, random);
    }

    private static boolean first(String id) {
        return (CustomTask.VERIFY_FIRST && CustomTask.isVerify(id))
                || (CustomTask.META_FIRST && CustomTask.isMeta(id))
                || CustomTask.isPriority(id);
    }

    /** 本轮 A；选完后为 null。 */
    public class_161 getOptionA() {
        return isComplete() ? null : rounds.get(round)[0];
    }

    /** 本轮 B；候选为奇数时最后可能为 null。 */
    public class_161 getOptionB() {
        return isComplete() ? null : rounds.get(round)[1];
    }

    /** 选本轮 A 或 B 之一；已选完或不是本轮候选时返回 false。 */
    public synchronized boolean choose(class_161 pick) {
        if (isComplete() || pick == null) return false;
        class_161[] pair = rounds.get(round);
        // The comparison is by identity, so pick must be the exact instance offered, not just an
        // equal one.
        if (pick != pair[0] && pick != pair[1]) return false;
        chosen.add(pick);
        round++;
        // The clock restarts only if it has already started. A pick made while deadline is 0
        // leaves the timer unstarted.
        if (deadline != 0) deadline = System.currentTimeMillis() + ROUND_MS;
        return true;
    }

    public boolean isComplete() {
        return round >= rounds.size();
    }

    /** 已选项，按选择顺序（即卡板格序）。 */
    public List<class_161> getChosen() {
        return chosen;
    }

    public boolean isStarted() {
        return deadline != 0;
    }

    public int getRemainingSeconds() {
        // This rounds up: 9001 ms shows 10, 1 ms shows 1, and 0 shows 0.
        return (int) ((getRemainingMillis() + 999L) / 1000L);
    }

    /** 本轮剩余毫秒；计时开始前为整轮时长。 */
    public synchronized long getRemainingMillis() {
        // The first query after the pre-draft countdown ends starts the clock. While the countdown
        // is active, the full ROUND_MS is reported.
        if (deadline == 0 && !MatchManager.isDraftCountdownActive()) {
            deadline = System.currentTimeMillis() + ROUND_MS;
        }
        return deadline == 0 ? ROUND_MS : Math.max(0L, deadline - System.currentTimeMillis());
    }
}
