/*
 * Builds the candidate list for drafting and maps ids back to advancements. collect loads
 * AchievementTiers first. It then filters the integrated server's advancements and appends the
 * custom tasks that apply under the current rules. Finally it sorts everything by id string.
 * resolve checks custom tasks before asking the server.
 */
package com.syvevel.client.domain;

import com.syvevel.client.SyveVelClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_161;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

/**
 * 选牌/发牌的候选池：内置服务端的原版成就（去掉配方、无显示与分级表排除的）+ 当前赛制可用的自定义任务。
 * <p>按 id 排序：联机双方用同一 (池, 种子) 在本地各自算选牌，顺序必须一致。
 */
public final class AdvancementPool {

    private AdvancementPool() {}

    /** 从不返回 null；没有内置服务端时只有自定义任务。 */
    public static List<class_161> collect() {
        AchievementTiers.load();
        List<class_161> pool = new ArrayList<>();
        MinecraftServer server = server();
        // When CustomTask.CUSTOM_ONLY is set, vanilla advancements are skipped entirely and the
        // pool holds only custom tasks.
        if (server != null && !CustomTask.CUSTOM_ONLY) {
            try {
                for (class_161 adv : server.method_3851().method_12893()) {
                    // Entries with a null advancement, a null method_688 or a null method_686 are
                    // dropped. This keeps the sort's method_688 call from seeing null for vanilla
                    // entries.
                    if (adv == null || adv.method_688() == null || adv.method_686() == null) continue;
                    if (adv.method_688().method_12832().startsWith("recipes/")) continue;
                    if (AchievementTiers.isExcluded(adv)) continue;
                    pool.add(adv);
                }
            } catch (Throwable t) {
                // A failure partway through keeps the advancements already added, and custom tasks
                // are still appended afterwards.
                SyveVelClient.LOGGER.warn("[成就池] 读取原版成就失败：{}", t.toString());
            }
        }
        // When NEW_ONLY is set, only CustomTask.newOnes() are considered; each task still has to
        // pass appliesToCurrentRules.
        for (CustomTask task : CustomTask.NEW_ONLY ? CustomTask.newOnes() : CustomTask.all()) {
            if (task.appliesToCurrentRules()) pool.add(task.toAdvancement());
        }
        pool.sort(Comparator.comparing(a -> a.method_688().toString()));
        return pool;
    }

    /** 自定义任务 id 或原版成就 id → 成就；空串、非法或未知 id 为 null。 */
    public static class_161 resolve(String id) {
        if (id == null || id.isEmpty()) return null;
        CustomTask task = CustomTask.get(id);
        if (task != null) return task.toAdvancement();
        MinecraftServer server = server();
        if (server == null) return null;
        try {
            // Any RuntimeException from building or looking up the id, as with a malformed id,
            // yields null.
            return server.method_3851().method_12896(new class_2960(id));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static MinecraftServer server() {
        class_310 client = class_310.method_1551();
        return client == null ? null : client.method_1576();
    }
}
