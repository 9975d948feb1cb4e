package net.minecraft;

/** Stand-in for Minecraft's FluidState (each fluid has a single state here). */
public class class_3610 {
    private final class_3611 fluid;

    class_3610(class_3611 fluid) {
        this.fluid = fluid;
    }

    public class_3611 method_15772() {
        return fluid;
    }

    public class_2680 method_15759() {
        return fluid.block().method_9564();
    }

    public boolean method_15767(class_3494<class_3611> tag) {
        return tag.method_15141(fluid);
    }

    /** isEmpty */
    public boolean method_15769() {
        return fluid == class_3612.field_15906;
    }
}
