package net.minecraft;

/**
 * Stand-in for Minecraft's ScaleLayer: doubles the resolution, each new cell picking one of its parent cells.
 * FUZZY's body (javac's class_3656$1) picks at random among four.
 */
public enum class_3656 implements class_3660 {
    NORMAL,
    FUZZY {
        @Override
        protected int method_15853(class_3628<?> context, int tl, int tr, int bl, int br) {
            return context.method_16669(tl, tr, bl, br);
        }
    };

    @Override
    public int method_16342(int x) {
        return x >> 1;
    }

    @Override
    public int method_16343(int z) {
        return z >> 1;
    }

    @Override
    public int method_15863(class_3628<?> context, class_3625 parent, int x, int z) {
        int tl = parent.method_15825(method_16342(x), method_16343(z));
        context.method_15830(x >> 1 << 1, z >> 1 << 1);
        int oddX = x & 1;
        int oddZ = z & 1;
        if (oddX == 0 && oddZ == 0) return tl;
        int bl = parent.method_15825(method_16342(x), method_16343(z + 1));
        int down = context.method_16670(tl, bl);
        if (oddX == 0) return down;
        int tr = parent.method_15825(method_16342(x + 1), method_16343(z));
        int right = context.method_16670(tl, tr);
        if (oddZ == 0) return right;
        return method_15853(context, tl, tr, bl, parent.method_15825(method_16342(x + 1), method_16343(z + 1)));
    }

    /** The value met three times, else the one pair beside two others, else a random one of four. */
    protected int method_15853(class_3628<?> context, int tl, int tr, int bl, int br) {
        int[] v = {tl, tr, bl, br};
        int pair = Integer.MIN_VALUE;
        int pairs = 0;
        for (int i = 0; i < 4; i++) {
            int same = 0;
            for (int j = 0; j < 4; j++) if (v[j] == v[i]) same++;
            if (same >= 3) return v[i];
            if (same == 2 && v[i] != pair) {
                pair = v[i];
                pairs++;
            }
        }
        return pairs == 1 ? pair : context.method_16669(tl, tr, bl, br);
    }
}
