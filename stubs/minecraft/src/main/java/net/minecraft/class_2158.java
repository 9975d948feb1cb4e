package net.minecraft;

/** Stand-in for Minecraft's CommandFunction: only the type of its lazy container (no functions run here). */
public class class_2158 {
    /** Stand-in for Minecraft's CommandFunction.LazyContainer (a type only here). */
    public static class class_2159 {
    }
}
