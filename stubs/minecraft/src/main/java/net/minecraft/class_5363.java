package net.minecraft;

/** Stand-in for Minecraft's DimensionOptions: a dimension's chunk generator. */
public final class class_5363 {
    static final class_5321<class_2378<class_5363>> REGISTRY = class_5321.method_29180(new class_2960("dimension"));
    public static final class_5321<class_5363> field_25412 = class_5321.method_29179(REGISTRY, new class_2960("overworld"));
    public static final class_5321<class_5363> field_25413 = class_5321.method_29179(REGISTRY, new class_2960("the_nether"));
    public static final class_5321<class_5363> field_25414 = class_5321.method_29179(REGISTRY, new class_2960("the_end"));

    private final class_2794 generator;

    /**
     * Takes only the generator; Minecraft's DimensionOptions also takes a dimension type supplier.
     */
    class_5363(class_2794 generator) {
        this.generator = generator;
    }

    public class_2794 method_29571() {
        return generator;
    }
}
