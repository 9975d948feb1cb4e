package net.minecraft;

/** Stand-in for Minecraft's AdvancementRewards: its loot table and recipe ids (no rewards are given here). */
public class class_170 {
    private final class_2960[] loot;
    private final class_2960[] recipes;

    public class_170(int experience, class_2960[] loot, class_2960[] recipes, class_2158.class_2159 function) {
        this.loot = loot;
        this.recipes = recipes;
    }
}
