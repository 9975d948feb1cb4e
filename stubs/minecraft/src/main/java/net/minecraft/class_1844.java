package net.minecraft;

/** Stand-in for Minecraft's PotionUtil: the potion of a stack is kept on the stack itself. */
public final class class_1844 {
    /** setPotion */
    public static class_1799 method_8061(class_1799 stack, class_1842 potion) {
        stack.potion = potion;
        return stack;
    }

    /** getPotion */
    public static class_1842 method_8063(class_1799 stack) {
        return stack.potion == null ? class_1847.field_8984 : stack.potion;
    }
}
