package net.minecraft;

/** Stand-in for Minecraft's IdentityCoordinateTransformer. */
public interface class_3740 extends class_3741 {
    @Override
    default int method_16342(int x) {
        return x;
    }

    @Override
    default int method_16343(int z) {
        return z;
    }
}
