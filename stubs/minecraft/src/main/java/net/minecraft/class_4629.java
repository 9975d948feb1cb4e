package net.minecraft;

import java.util.Random;

/** Stand-in for Minecraft's BlockPlacer. */
public abstract class class_4629 {
    public abstract void method_23403(class_1936 world, class_2338 pos, class_2680 state, Random random);
}
