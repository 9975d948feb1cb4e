package net.minecraft;

/** Stand-in for Minecraft's Item: a registered kind of item with its stack size, durability and whether it is food. */
public class class_1792 implements class_1935 {
    final int maxCount;
    final int maxDamage;
    private final boolean food;

    public class_1792(int maxCount, int maxDamage, boolean food) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
        this.food = food;
    }

    /** isFood */
    public boolean method_19263() {
        return food;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return class_2378.field_11142.method_10221(this).method_12832();
    }
}
