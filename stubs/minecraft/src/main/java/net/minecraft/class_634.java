package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayNetworkHandler: the client's link to the integrated server. The client player
 * reads the server player's state itself, so nothing the client sends asks for an answer.
 */
public class class_634 {
    /** sendPacket */
    public void method_2883(class_2596 packet) {}
}
