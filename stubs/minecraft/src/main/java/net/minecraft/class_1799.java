package net.minecraft;

/** Stand-in for Minecraft's ItemStack: an item, a count, damage and a potion, without NBT. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null);

    private final class_1792 item;
    int count;
    int damage;
    class_1842 potion;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** isEmpty */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** getMaxDamage */
    public int method_7936() {
        return method_7909().maxDamage;
    }

    /** setDamage */
    public void method_7974(int damage) {
        this.damage = Math.max(0, damage);
    }

    /** Whether the other stack can merge into this one: same item and potion, neither damaged. */
    boolean canStackWith(class_1799 other) {
        return item == other.item && potion == other.potion && damage == 0 && other.damage == 0;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
