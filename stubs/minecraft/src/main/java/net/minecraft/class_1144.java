package net.minecraft;

/** Stand-in for Minecraft's SoundManager: nothing is heard. */
public class class_1144 {
    public void method_4873(class_1113 sound) {}
}
