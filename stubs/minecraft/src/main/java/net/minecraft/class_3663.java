package net.minecraft;

/** Stand-in for Minecraft's CrossSamplingLayer: a cell from its centre and four edge neighbours. */
public interface class_3663 extends class_3660, class_3739 {
    int method_15868(class_3630 context, int n, int e, int s, int w, int center);

    @Override
    default int method_15863(class_3628<?> context, class_3625 parent, int x, int z) {
        return method_15868(context,
                parent.method_15825(method_16342(x + 1), method_16343(z)),
                parent.method_15825(method_16342(x + 2), method_16343(z + 1)),
                parent.method_15825(method_16342(x + 1), method_16343(z + 2)),
                parent.method_15825(method_16342(x), method_16343(z + 1)),
                parent.method_15825(method_16342(x + 1), method_16343(z + 1)));
    }
}
