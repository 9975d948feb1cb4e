package net.minecraft;

/** Stand-in for Minecraft's Block: a named block with one canonical state. */
public class class_2248 extends class_4970 {
    private final String id;
    private final class_2680 defaultState;

    public class_2248(String id, class_3614 material) {
        super(material);
        this.id = id;
        this.defaultState = new class_2680(this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
