package net.minecraft;

/** Stand-in for Minecraft's AddIslandLayer: plains in a shallow-ocean cross, one time in two. */
public enum class_3651 implements class_3663 {
    field_16158;

    @Override
    public int method_15868(class_3630 context, int n, int e, int s, int w, int center) {
        boolean allShallow = class_3645.method_15846(center) && class_3645.method_15846(n) && class_3645.method_15846(e)
                && class_3645.method_15846(s) && class_3645.method_15846(w);
        return allShallow && context.method_15834(2) == 0 ? 1 : center;
    }
}
