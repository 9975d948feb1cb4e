package net.minecraft;

/** Stand-in for Minecraft's Stats: the stat types and custom stat ids the code names, with their vanilla ids. */
public final class class_3468 {
    public static final class_3448<class_1792> field_15370 = new class_3448<>("minecraft:crafted");
    public static final class_3448<class_1792> field_15372 = new class_3448<>("minecraft:used");
    public static final class_3448<class_1792> field_15383 = new class_3448<>("minecraft:broken");
    public static final class_3448<class_1792> field_15392 = new class_3448<>("minecraft:picked_up");
    public static final class_3448<class_1792> field_15405 = new class_3448<>("minecraft:dropped");
    public static final class_3448<class_1299<?>> field_15403 = new class_3448<>("minecraft:killed");
    public static final class_3448<class_2960> field_15419 = new class_3448<>("minecraft:custom");

    /**
     * Only ids here: unlike Minecraft, these custom stats are not registered and get no formatter.
     */
    public static final class_2960 field_15366 = new class_2960("inspect_hopper");
    public static final class_2960 field_15369 = new class_2960("eat_cake_slice");
    public static final class_2960 field_15371 = new class_2960("inspect_dispenser");
    public static final class_2960 field_15374 = new class_2960("aviate_one_cm");
    public static final class_2960 field_15378 = new class_2960("traded_with_villager");
    public static final class_2960 field_15380 = new class_2960("damage_blocked_by_shield");
    public static final class_2960 field_15382 = new class_2960("clean_armor");
    public static final class_2960 field_15387 = new class_2960("pig_one_cm");
    public static final class_2960 field_15390 = new class_2960("clean_banner");
    public static final class_2960 field_15393 = new class_2960("tune_noteblock");
    public static final class_2960 field_15396 = new class_2960("horse_one_cm");
    public static final class_2960 field_15398 = new class_2960("clean_shulker_box");
    public static final class_2960 field_15402 = new class_2960("trigger_trapped_chest");
    public static final class_2960 field_15409 = new class_2960("minecart_one_cm");
    public static final class_2960 field_15410 = new class_2960("animals_bred");
    public static final class_2960 field_15412 = new class_2960("pot_flower");
    public static final class_2960 field_15415 = new class_2960("boat_one_cm");
    public static final class_2960 field_15421 = new class_2960("deaths");
    public static final class_2960 field_15423 = new class_2960("swim_one_cm");
    public static final class_2960 field_15430 = new class_2960("fill_cauldron");
    public static final class_2960 field_19255 = new class_2960("bell_ring");
}
