package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft's StructurePiece: a piece with a bounding box that can place a loot chest. */
public abstract class class_3443 {
    protected class_3341 field_15315;

    protected class_3443(class_3773 type, int length) {
    }

    /** addChest: a chest at pos when it lies in box and is not one already (the loot table id is not kept here). */
    protected boolean method_14921(class_1936 world, class_3341 box, Random random, class_2338 pos, class_2960 lootTable,
            class_2680 chest) {
        if (!box.method_14662(pos) || world.method_8320(pos).method_27852(class_2246.field_10034)) return false;
        return world.method_8652(pos, chest == null ? class_2246.field_10034.method_9564() : chest, 2);
    }

    /** generate */
    public abstract boolean method_14931(class_5281 world, class_5138 structures, class_2794 generator, Random random,
            class_3341 box, class_1923 chunkPos, class_2338 pos);
}
