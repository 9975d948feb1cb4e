package net.minecraft;

import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for Minecraft's EntityNavigation: a mob's current path, taken as a straight line to its target (no path
 * search here). The constructor reads nothing from the mob, so a navigation may be made without one.
 */
public abstract class class_1408 {
    protected final class_1308 field_6684;
    protected final class_1937 field_6677;
    protected class_8 field_6678;
    protected class_11 path;
    private boolean canSwim;

    public class_1408(class_1308 mob, class_1937 world) {
        this.field_6684 = mob;
        this.field_6677 = world;
        method_6336(256);
    }

    /** createPathNodeNavigator: keeps a node maker; there is no path search here. */
    protected class_13 method_6336(int range) {
        field_6678 = new class_8();
        return new class_13();
    }

    /** getPos */
    protected class_243 method_6347() {
        return field_6684.method_19538();
    }

    /** isAtValidPosition */
    protected abstract boolean method_6358();

    /** canPathDirectlyThrough */
    protected abstract boolean method_6341(class_243 origin, class_243 target, int sizeX, int sizeY, int sizeZ);

    public class_11 method_6348(class_2338 target, int distance) {
        return method_18416(Set.of(target), 8, false, distance);
    }

    /** findPathToAny: a straight path to the first position. */
    protected class_11 method_18416(Set<class_2338> positions, int range, boolean bl, int distance) {
        return positions.isEmpty() ? null : new class_11(positions.iterator().next());
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        return method_6334(method_6348(new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)), 1), speed);
    }

    public boolean method_6335(class_1297 entity, double speed) {
        class_243 p = entity.method_19538();
        return method_6337(p.field_1352, p.field_1351, p.field_1350, speed);
    }

    /** startMovingAlong: the mob is not moved here, the path is only kept. */
    public boolean method_6334(class_11 path, double speed) {
        this.path = path;
        return path != null;
    }

    public class_11 method_6345() {
        return path;
    }

    public void method_6360() {
        if (!method_6357() && method_6358()) method_6339();
    }

    /** continueFollowingPath: the path ends once the mob is within a block of its target. */
    protected void method_6339() {
        class_243 p = method_6347();
        if (Math.abs(p.field_1352 - path.target.method_10263() - 0.5) < 1 && Math.abs(p.field_1350 - path.target.method_10260() - 0.5) < 1) {
            path = null;
        }
    }

    /** checkTimeouts: paths here never time out. */
    protected void method_6346(class_243 currentPos) {
    }

    public boolean method_6357() {
        return path == null;
    }

    public boolean method_23966() {
        return path != null;
    }

    public void method_6340() {
        path = null;
    }

    /** isInLiquid */
    protected boolean method_6351() {
        return !field_6677.method_8316(blockPos()).method_15769();
    }

    /** The block the mob is in. */
    protected class_2338 blockPos() {
        class_243 p = method_6347();
        return new class_2338((int) Math.floor(p.field_1352), (int) Math.floor(p.field_1351), (int) Math.floor(p.field_1350));
    }

    /** adjustPath: straight paths need no adjusting. */
    protected void method_6359() {
    }

    /** isValidPosition: the block below stops movement. */
    public boolean method_6333(class_2338 pos) {
        return field_6677.method_8320(new class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260())).method_26207().blocksMovement();
    }

    public class_8 method_6342() {
        return field_6678;
    }

    /** onBlockChanged: straight paths are not recomputed. */
    public void method_18053(class_2338 pos) {
    }

    public boolean method_6350() {
        return canSwim;
    }

    public void method_6354(boolean canSwim) {
        this.canSwim = canSwim;
    }

    public class_2338 method_6355() {
        return path == null ? null : path.target;
    }

    /** shouldRecalculatePath: never for straight paths. */
    public boolean method_6343() {
        return false;
    }

    /** recalculatePath: a straight path stays as it is. */
    public void method_6356() {
    }

    /** Whether every block on the straight line from origin to target passes the test. */
    protected boolean lineClear(class_243 origin, class_243 target, Predicate<class_2680> passable) {
        double dx = target.field_1352 - origin.field_1352;
        double dy = target.field_1351 - origin.field_1351;
        double dz = target.field_1350 - origin.field_1350;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz));
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : i / (double) steps;
            class_2338 p = new class_2338((int) Math.floor(origin.field_1352 + dx * t), (int) Math.floor(origin.field_1351 + dy * t),
                    (int) Math.floor(origin.field_1350 + dz * t));
            if (!passable.test(field_6677.method_8320(p))) return false;
        }
        return true;
    }
}
