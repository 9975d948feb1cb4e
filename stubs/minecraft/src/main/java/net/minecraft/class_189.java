package net.minecraft;

/** Stand-in for Minecraft's AdvancementFrame. */
public enum class_189 {
    field_1254("task"),
    field_1250("challenge"),
    field_1249("goal");

    /**
     * Vanilla also keeps title formatting.
     */
    final String id;

    class_189(String id) {
        this.id = id;
    }
}
