package net.minecraft;

/** Stand-in for Minecraft's NorthWestCoordinateTransformer: one step north-west, so (x + 1, z + 1) is the centre. */
public interface class_3739 extends class_3741 {
    @Override
    default int method_16342(int x) {
        return x - 1;
    }

    @Override
    default int method_16343(int z) {
        return z - 1;
    }
}
