package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's RandomPatchFeatureConfig. */
public class class_4638 implements class_3037 {
    public final class_4651 field_21237;
    public final class_4629 field_21238;
    public final Set<class_2248> field_21239;
    public final Set<class_2680> field_21240;
    public final int field_21241;
    public final int field_21242;
    public final int field_21243;
    public final int field_21244;
    public final boolean field_21245;
    public final boolean field_21246;
    public final boolean field_21247;

    public class_4638(class_4651 stateProvider, class_4629 blockPlacer, Set<class_2248> whitelist, Set<class_2680> blacklist,
            int tries, int spreadX, int spreadY, int spreadZ, boolean canReplace, boolean project, boolean needsWater) {
        this.field_21237 = stateProvider;
        this.field_21238 = blockPlacer;
        this.field_21239 = whitelist;
        this.field_21240 = blacklist;
        this.field_21241 = tries;
        this.field_21242 = spreadX;
        this.field_21243 = spreadY;
        this.field_21244 = spreadZ;
        this.field_21245 = canReplace;
        this.field_21246 = project;
        this.field_21247 = needsWater;
    }
}
