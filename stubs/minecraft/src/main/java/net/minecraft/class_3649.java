package net.minecraft;

/** Stand-in for Minecraft's AddSunflowerPlainsLayer: plains become sunflower plains one time in 57. */
public enum class_3649 implements class_3664 {
    field_16155;

    private static final int field_16154 = 1;
    private static final int field_16153 = 129;

    @Override
    public int method_15869(class_3630 context, int se) {
        return context.method_15834(57) == 0 && se == field_16154 ? field_16153 : se;
    }
}
