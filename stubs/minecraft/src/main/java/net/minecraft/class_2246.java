package net.minecraft;

/** Stand-in for Minecraft's Blocks: the blocks of this stand-in's world and features. */
public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", class_3614.AIR);
    public static final class_2248 field_10340 = new class_2248("stone", class_3614.STONE);
    public static final class_2248 field_10474 = new class_2248("granite", class_3614.STONE);
    public static final class_2248 field_10508 = new class_2248("diorite", class_3614.STONE);
    public static final class_2248 field_10115 = new class_2248("andesite", class_3614.STONE);
    public static final class_2248 field_9979 = new class_2248("sandstone", class_3614.STONE);
    public static final class_2248 field_9989 = new class_2248("mossy_cobblestone", class_3614.STONE);
    public static final class_2248 field_10566 = new class_2248("dirt", class_3614.SOIL);
    public static final class_2248 field_10219 = new class_2248("grass_block", class_3614.SOIL);
    public static final class_2248 field_10102 = new class_2248("sand", class_3614.AGGREGATE);
    public static final class_2248 field_10431 = new class_2248("oak_log", class_3614.WOOD);
    public static final class_2248 field_10503 = new class_2248("oak_leaves", class_3614.LEAVES);
    public static final class_2248 field_10034 = new class_2248("chest", class_3614.WOOD);
    public static final class_2248 field_10382 = fluid("water", class_3614.WATER, class_3612.field_15910);
    public static final class_2248 field_10164 = fluid("lava", class_3614.LAVA, class_3612.field_15908);
    public static final class_2248 field_10479 = new class_2248("grass", class_3614.field_15956) {
        @Override
        protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
            class_2248 below = world.method_8320(new class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260())).method_26204();
            // Only grass block and dirt count here; vanilla plants also accept coarse dirt, podzol
            // and farmland.
            return below == field_10219 || below == field_10566;
        }
    };

    private static class_2248 fluid(String id, class_3614 material, class_3611 fluid) {
        return new class_2248(id, material) {
            @Override
            protected class_3610 method_9545(class_2680 state) {
                return fluid.method_15785();
            }
        };
    }
}
