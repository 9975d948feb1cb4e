package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's LootManager: loot tables by id. The tables are plain versions of vanilla's drops for the
 * tables the code names (items by id; an unknown id gives air).
 */
public class class_60 {
    private final Map<class_2960, class_52> tables = new HashMap<>();

    public class_60() {
        table("blocks/gravel", pool(1, 1, e("flint", 1, 1, 1), e("gravel", 9, 1, 1)));
        // Minecraft's blaze table drops rods only on a player kill and applies looting; this one
        // does neither.
        table("entities/blaze", pool(1, 1, e("blaze_rod", 1, 0, 1)));
        table("entities/iron_golem", pool(1, 1, e("iron_ingot", 1, 3, 5)), pool(1, 1, e("poppy", 1, 0, 2)));
        // The skull pool here rolls only the 2.5% chance; Minecraft's also needs a player kill and
        // adds 1% per looting level.
        table("entities/wither_skeleton", pool(1, 1, e("coal", 1, 0, 1)), pool(1, 1, e("bone", 1, 0, 2)),
                new class_55(new class_5341[]{c -> c.method_294().nextFloat() < 0.025F}, new class_117[0], 1, 1,
                        List.of(e("wither_skeleton_skull", 1, 1, 1))));
        table("gameplay/piglin_bartering", pool(1, 1, e("iron_nugget", 10, 9, 36), e("quartz", 20, 8, 16),
                e("ender_pearl", 20, 4, 8), e("string", 20, 8, 24), e("fire_charge", 40, 1, 5), e("gravel", 40, 8, 16),
                e("leather", 40, 4, 10), e("nether_brick", 40, 4, 16), e("obsidian", 40, 1, 1), e("crying_obsidian", 40, 1, 3),
                e("soul_sand", 40, 4, 16)));
        table("chests/buried_treasure", pool(1, 1, e("heart_of_the_sea", 1, 1, 1)), pool(5, 8, e("iron_ingot", 20, 1, 4),
                e("gold_ingot", 10, 1, 4), e("emerald", 5, 4, 8), e("tnt", 5, 1, 2)));
    }

    /** getTable: the table of that id, or the empty table. */
    public class_52 method_367(class_2960 id) {
        return tables.getOrDefault(id, class_52.field_948);
    }

    private void table(String id, class_55... pools) {
        tables.put(new class_2960(id), new class_52(pools, new class_117[0]));
    }

    private static class_55 pool(int minRolls, int maxRolls, class_55.Entry... entries) {
        return new class_55(new class_5341[0], new class_117[0], minRolls, maxRolls, List.of(entries));
    }

    private static class_55.Entry e(String item, int weight, int min, int max) {
        return new class_55.Entry(new class_2960(item), weight, min, max);
    }
}
