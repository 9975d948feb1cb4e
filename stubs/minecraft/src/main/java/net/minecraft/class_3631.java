package net.minecraft;

/** Stand-in for Minecraft's CachingLayerContext: the layers' seeded randomness (no sampler cache here). */
public class class_3631 implements class_3628<class_3625> {
    private final long field_16730;
    private long field_16729;

    /**
     * Takes no cache capacity, unlike Minecraft's constructor, whose first argument sizes the
     * sampler cache.
     */
    public class_3631(long seed, long salt) {
        this.field_16730 = method_22417(seed, salt);
    }

    /** addSalt: the world seed mixed three times with a thrice-mixed salt. */
    private static long method_22417(long seed, long salt) {
        long s = class_4540.method_22372(salt, salt);
        s = class_4540.method_22372(s, salt);
        s = class_4540.method_22372(s, salt);
        long w = class_4540.method_22372(seed, s);
        w = class_4540.method_22372(w, s);
        return class_4540.method_22372(w, s);
    }

    @Override
    public void method_15830(long x, long z) {
        long l = field_16730;
        l = class_4540.method_22372(l, x);
        l = class_4540.method_22372(l, z);
        l = class_4540.method_22372(l, x);
        field_16729 = class_4540.method_22372(l, z);
    }

    @Override
    public int method_15834(int bound) {
        int i = (int) Math.floorMod(field_16729 >> 24, (long) bound);
        field_16729 = class_4540.method_22372(field_16729, field_16730);
        return i;
    }
}
