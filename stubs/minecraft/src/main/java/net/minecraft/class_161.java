package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's Advancement: an id, its display and the criteria it requires. */
public class class_161 {
    private final class_2960 id;
    private final class_185 display;
    /** The criteria names: each inner array is a group of which one is needed; every group is needed. */
    public final String[][] requirements;

    public class_161(class_2960 id, class_161 parent, class_185 display, class_170 rewards, Map<String, ?> criteria,
            String[][] requirements) {
        this.id = id;
        this.display = display;
        this.requirements = requirements;
    }

    /** getDisplay */
    public class_185 method_686() {
        return display;
    }

    /** getId */
    public class_2960 method_688() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
