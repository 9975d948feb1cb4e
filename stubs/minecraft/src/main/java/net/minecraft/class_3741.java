package net.minecraft;

/** Stand-in for Minecraft's CoordinateTransformer: where a layer reads its parent. */
public interface class_3741 {
    int method_16342(int x);

    int method_16343(int z);
}
