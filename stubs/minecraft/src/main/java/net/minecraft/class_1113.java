package net.minecraft;

/** Stand-in for Minecraft's SoundInstance. */
public interface class_1113 {
    /** getId: the sound's id. */
    class_2960 method_4775();
}
