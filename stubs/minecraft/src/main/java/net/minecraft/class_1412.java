/*
 * Swim navigation: direct paths need fluid throughout.
 */
package net.minecraft;

/** Stand-in for Minecraft's SwimNavigation: navigation of a swimming mob. */
public class class_1412 extends class_1408 {
    public class_1412(class_1308 mob, class_1937 world) {
        super(mob, world);
    }

    @Override
    protected boolean method_6358() {
        return method_6351();
    }

    @Override
    protected boolean method_6341(class_243 origin, class_243 target, int sizeX, int sizeY, int sizeZ) {
        return lineClear(origin, target, s -> !s.method_26227().method_15769());
    }
}
