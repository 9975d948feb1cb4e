package com.syvevel.client.seed;

import net.minecraft.class_2370;
import net.minecraft.class_2874;
import net.minecraft.class_5285;
import net.minecraft.class_5363;

/**
 * 融合世界的生成选项：主世界、下界、末地各用自己的种子（与 {@link SeedFinder} 判定时的生成器一致）。
 */
public final class FusionWorldFactory {

    private FusionWorldFactory() {}

    /** 同时把三个种子记入 {@link FusionDimensionSeeds}（未融合时不生效）。 */
    public static class_5285 build(FusionSeed seed) {
        FusionDimensionSeeds.apply(seed);
        long ow = seed.getOverworldSeed();
        // Nether and End of the end seed, then the nether entry replaced in place (same raw id).
        class_2370<class_5363> dimensions = class_2874.method_28517(seed.getEndSeed());
        int netherRawId = dimensions.method_10249(dimensions.method_29107(class_5363.field_25413));
        dimensions.method_10273(netherRawId, class_5363.field_25413,
                SeedFinder.dimensionOptions(seed.getNetherSeed(), class_5363.field_25413));
        return new class_5285(ow, true, false,
                class_5285.method_28608(dimensions, class_5285.method_28604(ow)));
    }
}
