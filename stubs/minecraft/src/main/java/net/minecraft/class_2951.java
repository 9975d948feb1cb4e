package net.minecraft;

/** Stand-in for Minecraft's ForestRockFeatureConfig: the rock's state and start radius. */
public class class_2951 implements class_3037 {
    public final class_2680 field_13345;
    public final int field_13346;

    public class_2951(class_2680 state, int startRadius) {
        this.field_13345 = state;
        this.field_13346 = startRadius;
    }
}
