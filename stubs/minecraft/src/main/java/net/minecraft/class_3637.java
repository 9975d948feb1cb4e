package net.minecraft;

/** Stand-in for Minecraft's AddMushroomIslandLayer: mushroom fields amid shallow ocean, one time in a hundred. */
public enum class_3637 implements class_3662 {
    field_16055;

    private static final int field_16054 = 14;

    @Override
    public int method_15867(class_3630 context, int sw, int se, int ne, int nw, int center) {
        boolean allShallow = class_3645.method_15846(center) && class_3645.method_15846(sw) && class_3645.method_15846(se)
                && class_3645.method_15846(ne) && class_3645.method_15846(nw);
        return allShallow && context.method_15834(100) == 0 ? field_16054 : center;
    }
}
