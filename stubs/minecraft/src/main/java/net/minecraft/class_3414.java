package net.minecraft;

/** Stand-in for Minecraft's SoundEvent (nothing is heard, so a type only here). */
public class class_3414 {
}
