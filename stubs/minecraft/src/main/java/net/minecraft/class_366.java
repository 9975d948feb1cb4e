package net.minecraft;

/** Stand-in for Minecraft's AdvancementToast: the toast shown for an advancement made. */
public class class_366 implements class_368 {
    private final class_161 advancement;

    public class_366(class_161 advancement) {
        this.advancement = advancement;
    }

    public class_161 advancement() {
        return advancement;
    }
}
