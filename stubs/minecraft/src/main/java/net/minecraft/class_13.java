package net.minecraft;

/** Stand-in for Minecraft's PathNodeNavigator (a type only here). */
public class class_13 {
}
