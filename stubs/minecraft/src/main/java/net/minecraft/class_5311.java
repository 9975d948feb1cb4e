package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's StructuresConfig: the placement config of each structure a generator places. */
public class class_5311 {
    /** Vanilla's default spacing, separation and salt of the structures this stand-in knows. */
    public static final Map<class_3195<?>, class_5314> DEFAULT_STRUCTURES = Map.of(
            class_3195.field_24858, new class_5314(32, 8, 10387312),
            class_3195.field_24847, new class_5314(32, 8, 14357617),
            class_3195.field_24843, new class_5314(32, 8, 165745296),
            class_3195.field_24855, new class_5314(27, 4, 30084232),
            class_3195.field_24860, new class_5314(27, 4, 30084232),
            class_3195.field_24856, new class_5314(20, 11, 10387313));

    private final Map<class_3195<?>, class_5314> structures;

    public class_5311(Map<class_3195<?>, class_5314> structures) {
        this.structures = structures;
    }

    public Map<class_3195<?>, class_5314> method_28598() {
        return structures;
    }
}
