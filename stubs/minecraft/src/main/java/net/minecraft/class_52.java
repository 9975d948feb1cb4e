package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for Minecraft's LootTable: pools rolled in turn, then the table's functions on each stack. */
public class class_52 {
    public static final class_52 field_948 = new class_52(new class_55[0], new class_117[0]);
    private final class_55[] pools;
    private final class_117[] functions;

    public class_52(class_55[] pools, class_117[] functions) {
        this.pools = pools;
        this.functions = functions;
    }

    /** generateUnprocessedLoot */
    public void method_328(class_47 context, Consumer<class_1799> consumer) {
        for (class_55 pool : pools) {
            pool.method_341(stack -> {
                for (class_117 f : functions) stack = f.apply(stack, context);
                consumer.accept(stack);
            }, context);
        }
    }

    /** generateLoot */
    public List<class_1799> method_319(class_47 context) {
        // Stacks are listed as rolled; Minecraft splits any stack over its item's maximum count
        // before listing it.
        List<class_1799> loot = new ArrayList<>();
        method_328(context, loot::add);
        return loot;
    }
}
