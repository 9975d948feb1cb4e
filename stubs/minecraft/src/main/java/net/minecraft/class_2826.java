package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's ChunkSection: 16 x 16 x 16 block states with counts of non-air blocks and of fluids. */
public class class_2826 {
    private final class_2680[] states = new class_2680[4096];
    private int nonEmptyBlockCount;
    private int nonEmptyFluidCount;

    public class_2826() {
        Arrays.fill(states, class_2246.field_10124.method_9564());
    }

    /** isEmpty, null-safe */
    public static boolean method_18090(class_2826 section) {
        return section == null || section.nonEmptyBlockCount == 0;
    }

    /** setBlockState: returns the state replaced. */
    public class_2680 method_12256(int x, int y, int z, class_2680 state) {
        int i = y << 8 | z << 4 | x;
        class_2680 old = states[i];
        if (!old.method_26215()) nonEmptyBlockCount--;
        if (!old.method_26227().method_15769()) nonEmptyFluidCount--;
        if (!state.method_26215()) nonEmptyBlockCount++;
        if (!state.method_26227().method_15769()) nonEmptyFluidCount++;
        states[i] = state;
        return old;
    }

    public class_3610 method_12255(int x, int y, int z) {
        return states[y << 8 | z << 4 | x].method_26227();
    }

    /** hasRandomFluidTicks: counted as setBlockState counts every non-empty fluid. */
    public boolean method_12264() {
        return nonEmptyFluidCount > 0;
    }
}
