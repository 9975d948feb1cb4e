package net.minecraft;

/** Stand-in for Minecraft's WorldView. */
public interface class_4538 extends class_1922 {
    /** getTopY: the y above the column's top block of the given heightmap type. */
    int method_8624(class_2902.class_2903 type, int x, int z);

    class_2338 method_8598(class_2902.class_2903 type, class_2338 pos);

    default boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }
}
