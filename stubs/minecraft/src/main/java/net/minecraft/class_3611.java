package net.minecraft;

import java.util.function.Supplier;

/** Stand-in for Minecraft's Fluid: a fluid with one state and the block it fills. */
public class class_3611 {
    private final Supplier<class_2248> block;
    private final class_3610 defaultState = new class_3610(this);

    class_3611(Supplier<class_2248> block) {
        this.block = block;
    }

    /** getDefaultState */
    public class_3610 method_15785() {
        return defaultState;
    }

    class_2248 block() {
        return block.get();
    }
}
