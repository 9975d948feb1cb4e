package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's StatHandler: the value of each stat, 0 until raised. */
public class class_3469 {
    private final Map<class_3445<?>, Integer> values = new HashMap<>();

    /** getStat */
    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    /** increaseStat */
    public void method_15022(class_1657 player, class_3445<?> stat, int amount) {
        values.merge(stat, amount, (a, b) -> (int) Math.min((long) a + b, Integer.MAX_VALUE));
    }
}
