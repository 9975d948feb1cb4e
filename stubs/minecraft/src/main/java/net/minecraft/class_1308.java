package net.minecraft;

/** Stand-in for Minecraft's MobEntity: a living entity with goal and target selectors, and navigation. */
public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201;
    protected final class_1355 field_6185;
    protected class_1408 field_6189;

    protected class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
        this.field_6201 = new class_1355(null);
        this.field_6185 = new class_1355(null);
        this.field_6189 = this.method_5965(world);
    }

    /** createNavigation */
    protected class_1408 method_5965(class_1937 world) {
        return new class_1409(this, world);
    }

    /** getNavigation */
    public class_1408 method_5942() {
        return field_6189;
    }

    /** isLeashed: no leads in the stand-in. */
    public boolean method_5934() {
        return false;
    }

    public class_1297 method_5933() {
        return null;
    }

}
