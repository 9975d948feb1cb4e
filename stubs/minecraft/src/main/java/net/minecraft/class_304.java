package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's KeyBinding: a key code whose presses the keyboard counts. */
public class class_304 {
    private static final Map<Integer, class_304> BY_CODE = new HashMap<>();

    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        BY_CODE.put(code, this);
    }

    /** The keyboard's report for a key code: action 1 press, 2 repeat, 0 release. */
    static void onKey(int code, int action) {
        class_304 binding = BY_CODE.get(code);
        if (binding == null) return;
        if (action == 1) binding.timesPressed++;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
