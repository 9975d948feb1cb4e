package net.minecraft;

/** Stand-in for Minecraft's BlockState (each block has a single state here). */
public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block) {
        super(block);
    }
}
