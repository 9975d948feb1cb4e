package net.minecraft;

/** Stand-in for Minecraft's ServerStatHandler: the server player's stats, which the client player reads too. */
public class class_3442 extends class_3469 {
}
