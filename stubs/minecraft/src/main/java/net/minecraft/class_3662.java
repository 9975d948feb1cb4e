package net.minecraft;

/** Stand-in for Minecraft's DiagonalCrossSamplingLayer: a cell from its centre and four diagonal corners. */
public interface class_3662 extends class_3660, class_3739 {
    int method_15867(class_3630 context, int sw, int se, int ne, int nw, int center);

    @Override
    default int method_15863(class_3628<?> context, class_3625 parent, int x, int z) {
        return method_15867(context,
                parent.method_15825(method_16342(x), method_16343(z + 2)),
                parent.method_15825(method_16342(x + 2), method_16343(z + 2)),
                parent.method_15825(method_16342(x + 2), method_16343(z)),
                parent.method_15825(method_16342(x), method_16343(z)),
                parent.method_15825(method_16342(x + 1), method_16343(z + 1)));
    }
}
