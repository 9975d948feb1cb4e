package net.minecraft;

/** Stand-in for Minecraft's LootTables: the loot table ids the code names. */
public final class class_39 {
    public static final class_2960 field_251 = new class_2960("chests/buried_treasure");
}
