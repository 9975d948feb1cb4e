package net.minecraft;

/** Stand-in for Minecraft's DataPackSettings: only the safe-mode settings (vanilla pack alone) are used. */
public class class_5359 {
    public static final class_5359 field_25393 = new class_5359();

    private class_5359() {}
}
