package net.minecraft;

/** Stand-in for Minecraft's ParentElement: an element holding others, one of them focused. */
public interface class_4069 extends class_364 {
    void method_25395(class_364 focused);
    class_364 method_25399();
}
