package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's PlayerInventory: 36 main slots, 4 armor slots and the offhand. */
public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);

    @Override
    public int method_5439() {
        return field_7547.size() + field_7548.size() + field_7544.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    /**
     * insertStack: fills stacks of the same kind in the main slots, then empty ones. The stack given shrinks by what
     * went in; true if anything did.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.count;
        for (class_1799 slot : field_7547) {
            if (slot.method_7960() || !slot.canStackWith(stack)) continue;
            int moved = Math.min(stack.count, stack.method_7909().maxCount - slot.count);
            if (moved <= 0) continue;
            slot.count += moved;
            stack.count -= moved;
            if (stack.count == 0) return true;
        }
        for (int i = 0; i < field_7547.size() && stack.count > 0; i++) {
            if (!field_7547.get(i).method_7960()) continue;
            class_1799 placed = new class_1799(stack.method_7909(), Math.min(stack.count, stack.method_7909().maxCount));
            placed.damage = stack.damage;
            placed.potion = stack.potion;
            field_7547.set(i, placed);
            stack.count -= placed.count;
        }
        return stack.count < before;
    }

    /** dropAll: every slot is emptied (the stand-in world keeps no dropped items). */
    public void method_7388() {
        for (class_2371<class_1799> list : combined) list.clear();
    }
}
