package net.minecraft;

/** Stand-in for Minecraft's PositionedSoundInstance: a sound to play (nothing is heard, so nothing is kept). */
public class class_1109 implements class_1113 {
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109();
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109();
    }
}
