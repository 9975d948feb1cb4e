package net.minecraft;

import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Minecraft's LootPool: when its conditions hold, a number of rolls, each one weighted item entry. */
public class class_55 {
    private final class_5341[] conditions;
    private final class_117[] functions;
    private final int minRolls;
    private final int maxRolls;
    private final List<Entry> entries;

    /** One item entry: the item's id, its weight and its count range. */
    public record Entry(class_2960 item, int weight, int min, int max) {
    }

    public class_55(class_5341[] conditions, class_117[] functions, int minRolls, int maxRolls, List<Entry> entries) {
        this.conditions = conditions;
        this.functions = functions;
        this.minRolls = minRolls;
        this.maxRolls = maxRolls;
        this.entries = entries;
    }

    /** addGeneratedLoot: the stacks rolled with the context's random; counts of 0 give nothing. */
    public void method_341(Consumer<class_1799> consumer, class_47 context) {
        for (class_5341 condition : conditions) if (!condition.test(context)) return;
        int total = entries.stream().mapToInt(Entry::weight).sum();
        int rolls = minRolls + context.method_294().nextInt(maxRolls - minRolls + 1);
        for (int r = 0; r < rolls; r++) {
            int pick = context.method_294().nextInt(total);
            Entry entry = entries.get(0);
            for (Entry e : entries) {
                entry = e;
                if ((pick -= e.weight) < 0) break;
            }
            int count = entry.min + context.method_294().nextInt(entry.max - entry.min + 1);
            if (count <= 0) continue;
            class_1799 stack = new class_1799(class_2378.field_11142.method_10223(entry.item), count);
            for (class_117 f : functions) stack = f.apply(stack, context);
            consumer.accept(stack);
        }
    }
}
