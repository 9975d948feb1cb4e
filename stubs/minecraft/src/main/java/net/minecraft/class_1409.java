/*
 * Walking navigation whose direct-path check samples single blocks along a line and ignores the
 * mob's size.
 */
package net.minecraft;

/** Stand-in for Minecraft's MobNavigation: navigation of a walking mob. */
public class class_1409 extends class_1408 {
    private boolean canPathThroughDoors;

    public class_1409(class_1308 mob, class_1937 world) {
        super(mob, world);
    }

    @Override
    protected boolean method_6358() {
        return method_6333(blockPos());
    }

    @Override
    protected boolean method_6341(class_243 origin, class_243 target, int sizeX, int sizeY, int sizeZ) {
        return lineClear(origin, target, s -> !s.method_26207().blocksMovement());
    }

    public void method_6363(boolean canPathThroughDoors) {
        this.canPathThroughDoors = canPathThroughDoors;
    }

    public boolean method_6366() {
        return canPathThroughDoors;
    }

    /** canWalkOnPath */
    protected boolean method_26338(class_7 type) {
        return type != class_7.WATER && type != class_7.LAVA && type != class_7.OPEN;
    }
}
