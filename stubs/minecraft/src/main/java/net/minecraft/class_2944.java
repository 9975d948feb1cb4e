package net.minecraft;

/** Stand-in for Minecraft's TreeFeature: only its tests of what a tree may replace. */
public class class_2944 {
    /** canTreeReplace: what canReplace accepts, or logs. */
    public static boolean method_16432(class_3746 world, class_2338 pos) {
        return method_27371(world, pos) || world.method_16358(pos, s -> s.method_26164(class_3481.field_15475));
    }

    /** canReplace: air, leaves, replaceable plants or water. */
    public static boolean method_27371(class_3746 world, class_2338 pos) {
        return world.method_16358(pos, s -> s.method_26215() || s.method_26164(class_3481.field_15503))
                || world.method_16358(pos, s -> s.method_26207() == class_3614.field_15956)
                || world.method_16358(pos, s -> s.method_27852(class_2246.field_10382));
    }
}
