package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Minecraft's SoundManager: nothing is heard; the ids of the sounds played are recorded. */
public class class_1144 {
    private final List<String> played = new CopyOnWriteArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound.method_4775().toString());
    }

    /** The ids of the sounds played so far, in order. */
    public List<String> played() {
        return played;
    }
}
