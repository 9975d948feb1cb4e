package net.minecraft;

/** Stand-in for Minecraft's NoiseToRiverLayer: a river where the noise class of a cross is not uniform. */
public enum class_3653 implements class_3663 {
    field_16168;

    public static final int field_16167 = 7;

    /** isValidForRiver: folds the noise into classes 0, 1, 2 and 3. */
    private static int method_15850(int value) {
        return value >= 2 ? 2 + (value & 1) : value;
    }

    @Override
    public int method_15868(class_3630 context, int n, int e, int s, int w, int center) {
        int c = method_15850(center);
        return c == method_15850(w) && c == method_15850(n) && c == method_15850(e) && c == method_15850(s) ? -1 : field_16167;
    }
}
