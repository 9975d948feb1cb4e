package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Stand-in for Minecraft's GoalSelector: goals by priority; each tick the goals that can start run, none while a control is disabled (goals here use every control). */
public class class_1355 {
    private final List<class_4135> goals = new ArrayList<>();
    private final EnumSet<class_1352.class_4134> disabled = EnumSet.noneOf(class_1352.class_4134.class);

    public class_1355(Supplier<?> profiler) {
    }

    /** add */
    public void method_6277(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    /** remove */
    public void method_6280(class_1352 goal) {
        goals.removeIf(g -> g.goal == goal);
    }

    /** tick */
    public void method_6275() {
        for (class_4135 g : goals) {
            g.running = disabled.isEmpty() && g.goal.method_6264();
            if (g.running) g.goal.method_6268();
        }
    }

    /** getRunningGoals */
    public Stream<class_4135> method_19048() {
        return goals.stream().filter(g -> g.running);
    }

    /** disableControl */
    public void method_6274(class_1352.class_4134 control) {
        disabled.add(control);
    }

    /** enableControl */
    public void method_6273(class_1352.class_4134 control) {
        disabled.remove(control);
    }

    /** setControlEnabled */
    public void method_6276(class_1352.class_4134 control, boolean enabled) {
        if (enabled) method_6273(control);
        else method_6274(control);
    }
}
