package net.minecraft;

/** Stand-in for Minecraft's PrioritizedGoal: a goal with its priority and whether it runs. */
public class class_4135 {
    final int priority;
    final class_1352 goal;
    boolean running;

    class_4135(int priority, class_1352 goal) {
        this.priority = priority;
        this.goal = goal;
    }
}
