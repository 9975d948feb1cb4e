package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Random;

/** Stand-in for Minecraft's PiglinBrain: what a piglin gives for gold. */
public final class class_4838 {
    /** getBarteredItem: a roll of the server's gameplay/piglin_bartering loot table. */
    public static List<class_1799> method_24776(class_4836 piglin) {
        class_3218 world = (class_3218) piglin.field_6002;
        class_52 table = world.method_8503().method_3857().method_367(new class_2960("gameplay/piglin_bartering"));
        return table.method_319(new class_47(world, new Random(), Map.<class_169<?>, Object>of(class_181.field_1226, piglin)));
    }
}
