package net.minecraft;

/** Stand-in for Minecraft's BiomeLayers: the ocean raw ids and the biome tests the layers share. */
public final class class_3645 {
    public static final int field_16115 = 44;
    public static final int field_16114 = 45;
    public static final int field_16113 = 0;
    public static final int field_16112 = 46;
    public static final int field_16111 = 10;
    public static final int field_16110 = 47;
    public static final int field_16109 = 48;
    public static final int field_16108 = 24;
    public static final int field_16107 = 49;
    public static final int field_16116 = 50;

    /** areSimilar: same id; a first badlands plateau only with a plateau; else the same category other than none. */
    public static boolean method_15844(int id1, int id2) {
        if (id1 == id2) return true;
        class_1959 a = class_2378.field_11153.method_10200(id1);
        class_1959 b = class_2378.field_11153.method_10200(id2);
        if (a == null || b == null) return false;
        if (a == class_1972.field_9410 || a == class_1972.field_9433) return b == class_1972.field_9410 || b == class_1972.field_9433;
        return a.method_8688() != class_1959.class_1961.field_9371 && a.method_8688() == b.method_8688();
    }

    /** isOcean */
    public static boolean method_15845(int id) {
        return id == field_16115 || id == field_16114 || id == field_16113 || id == field_16112 || id == field_16111
                || id == field_16110 || id == field_16109 || id == field_16108 || id == field_16107 || id == field_16116;
    }

    /** isShallowOcean */
    public static boolean method_15846(int id) {
        return id == field_16115 || id == field_16114 || id == field_16113 || id == field_16112 || id == field_16111;
    }
}
