/*
 * In a SyveVel world, this adds extra stacks to the list returned by the target's getBarteredItem
 * and returns the longer list instead. Each extra stack has its own fixed percent chance and size
 * range. The random numbers come from SharedLootRng for the piglin's server world, or from a new
 * Random when that gives null.
 */
package com.syvevel.client.mixin;

import com.syvevel.client.SyveVelClient;
import com.syvevel.client.MatchManager;
import com.syvevel.client.loot.SharedLootRng;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_3218;
import net.minecraft.class_4836;
import net.minecraft.class_4838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 猪灵交易调优：在原版交易结果后按概率追加末影珍珠、黑曜石、线和药水，
 * 随机源优先取共享随机源。
 */
@Mixin(class_4838.class)
public class MixinPiglinBrain {

    /** 追加数量：珍珠 2~6，黑曜石 2~8，线 6~10，药水 1 瓶。 */
    @Inject(method = "getBarteredItem", at = @At("RETURN"), cancellable = true)
    private static void syvevel$boostBarter(class_4836 piglin, CallbackInfoReturnable<List<class_1799>> cir) {
        // Outside a SyveVel world the vanilla barter result is returned untouched.
        if (!MatchManager.isSyveVelWorld()) return;
        List<class_1799> loot = cir.getReturnValue();
        if (loot == null) return;

        // A world that is not a server world is passed on as null, and the next line handles a
        // null generator.
        class_3218 serverWorld = piglin.field_6002 instanceof class_3218 ? (class_3218) piglin.field_6002 : null;
        Random random = SharedLootRng.barterBoostRandom(serverWorld);
        if (random == null) random = new Random(); // 无共享随机源时退回普通随机
        // The copy leaves the original list unchanged, so its size can still be compared further
        // down.
        List<class_1799> boosted = new ArrayList<>(loot);

        // The rolls run in a fixed order, and a count is drawn only after its chance succeeds, so
        // with a shared generator each outcome shifts every later draw; reordering these blocks
        // changes the results. Example: nextInt(100) returning 3 passes PEARL_CHANCE 4, then
        // nextInt(5) returning 4 gives 2 + 4 = 6.
        if (random.nextInt(100) < PEARL_CHANCE) {
            boosted.add(new class_1799(class_1802.field_8634, PEARL_MIN + random.nextInt(PEARL_SPREAD)));
        }
        if (random.nextInt(100) < OBSIDIAN_CHANCE) {
            boosted.add(new class_1799(class_1802.field_8281, OBSIDIAN_MIN + random.nextInt(OBSIDIAN_SPREAD)));
        }
        if (random.nextInt(100) < STRING_CHANCE) {
            boosted.add(new class_1799(class_1802.field_8276, STRING_MIN + random.nextInt(STRING_SPREAD)));
        }
        if (random.nextInt(100) < FIRE_RESISTANCE_CHANCE) {
            // No count is drawn here: this adds a single stack.
            boosted.add(class_1844.method_8061(new class_1799(class_1802.field_8574), class_1847.field_8987));
        }

        // The sizes differ only when at least one stack was added, so trades left unchanged are
        // not logged.
        if (boosted.size() != loot.size()) {
            SyveVelClient.LOGGER.info("[猪灵交易] 原版 {} 组 → 调整后 {} 组",
                    loot.size(), boosted.size());
        }
        cir.setReturnValue(boosted);
    }

    private static final int PEARL_CHANCE = 4;            // %
    private static final int PEARL_MIN = 2;
    /**
     * MIN + nextInt(SPREAD) covers MIN through MIN + SPREAD - 1, e.g. 2 + 0..4 = 2..6.
     */
    private static final int PEARL_SPREAD = 5;            // 2 → 6 颗

    private static final int OBSIDIAN_CHANCE = 2;
    private static final int OBSIDIAN_MIN = 2;
    private static final int OBSIDIAN_SPREAD = 7;         // 2 → 8 块

    private static final int STRING_CHANCE = 4;           // %
    private static final int STRING_MIN = 6;
    private static final int STRING_SPREAD = 5;           // 6 → 10 根

    private static final int FIRE_RESISTANCE_CHANCE = 1;  // 1%
}
