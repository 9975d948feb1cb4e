/*
 * Provides one shared class_1355, built with a null constructor argument. Its methods taking a
 * class_1352 or a class_1352.class_4134 silently do nothing, while method_6275 and method_19048
 * throw UnsupportedOperationException.
 */
package me.dorrador.glacier.optimization.memory.goal_selectors;

import java.util.stream.Stream;

import net.minecraft.class_1352;
import net.minecraft.class_1355;
import net.minecraft.class_4135;

public class DummyGoalSelector extends class_1355 {
    public static final DummyGoalSelector INSTANCE = new DummyGoalSelector();

    /**
     * Private, so INSTANCE is the only object; the null argument is why DataFlowIssue is
     * suppressed.
     */
    @SuppressWarnings("DataFlowIssue")
    private DummyGoalSelector() {
        super(null);
    }

    public void method_6277(int priority, class_1352 goal) {

    }

    public void method_6280(class_1352 goal) {

    }

    public void method_6275() {
        throw new UnsupportedOperationException();
    }

    public Stream<class_4135> method_19048() {
        throw new UnsupportedOperationException();
    }

    public void method_6274(class_1352.class_4134 control) {

    }

    public void method_6273(class_1352.class_4134 control) {
    }

    public void method_6276(class_1352.class_4134 control, boolean enabled) {

    }
}
