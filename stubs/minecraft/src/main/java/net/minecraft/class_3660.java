package net.minecraft;

/** Stand-in for Minecraft's ParentedLayer: a layer over one parent. */
public interface class_3660 extends class_3741 {
    int method_15863(class_3628<?> context, class_3625 parent, int x, int z);
}
