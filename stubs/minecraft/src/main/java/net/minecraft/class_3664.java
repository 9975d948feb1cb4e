package net.minecraft;

/** Stand-in for Minecraft's SouthEastSamplingLayer: a cell from its centre alone. */
public interface class_3664 extends class_3660, class_3739 {
    int method_15869(class_3630 context, int se);

    @Override
    default int method_15863(class_3628<?> context, class_3625 parent, int x, int z) {
        return method_15869(context, parent.method_15825(method_16342(x + 1), method_16343(z + 1)));
    }
}
