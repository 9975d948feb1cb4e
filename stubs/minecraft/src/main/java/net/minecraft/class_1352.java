package net.minecraft;

/** Stand-in for Minecraft's Goal: an AI goal that may start and then ticks. */
public abstract class class_1352 {
    /** canStart */
    public abstract boolean method_6264();

    /** tick */
    public void method_6268() {
    }

    /** Stand-in for Minecraft's Goal.Control. */
    public enum class_4134 {
        MOVE, LOOK, JUMP, TARGET
    }
}
