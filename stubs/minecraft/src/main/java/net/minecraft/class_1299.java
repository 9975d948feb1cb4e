/*
 * Entity types are kept by bare id in a map that each constant fills as it is built. Only the
 * listed types exist, and each carries just an id, with no size, spawn group or factory.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's EntityType: a kind of entity with its vanilla id; compared by identity. */
public class class_1299<T extends class_1297> {
    private static final Map<String, class_1299<?>> BY_ID = new HashMap<>();

    public static final class_1299<class_1657> field_6097 = new class_1299<>("player");
    public static final class_1299<class_4836> field_22281 = new class_1299<>("piglin");
    public static final class_1299<class_1297> field_6046 = new class_1299<>("creeper");
    public static final class_1299<class_1297> field_6047 = new class_1299<>("snow_golem");
    public static final class_1299<class_1297> field_6050 = new class_1299<>("zombified_piglin");
    public static final class_1299<class_1297> field_6051 = new class_1299<>("zombie");
    public static final class_1299<class_1297> field_6054 = new class_1299<>("zombie_villager");
    public static final class_1299<class_1297> field_6059 = new class_1299<>("vex");
    public static final class_1299<class_1297> field_6069 = new class_1299<>("slime");
    public static final class_1299<class_1297> field_6071 = new class_1299<>("husk");
    public static final class_1299<class_1297> field_6076 = new class_1299<>("wither_skeleton");
    public static final class_1299<class_1297> field_6078 = new class_1299<>("phantom");
    public static final class_1299<class_1297> field_6079 = new class_1299<>("spider");
    public static final class_1299<class_1297> field_6084 = new class_1299<>("cave_spider");
    public static final class_1299<class_1297> field_6086 = new class_1299<>("elder_guardian");
    public static final class_1299<class_1297> field_6090 = new class_1299<>("evoker");
    public static final class_1299<class_1297> field_6091 = new class_1299<>("enderman");
    public static final class_1299<class_1297> field_6098 = new class_1299<>("stray");
    public static final class_1299<class_1297> field_6099 = new class_1299<>("blaze");
    public static final class_1299<class_1297> field_6102 = new class_1299<>("magma_cube");
    public static final class_1299<class_1297> field_6105 = new class_1299<>("pillager");
    public static final class_1299<class_1297> field_6107 = new class_1299<>("ghast");
    public static final class_1299<class_1297> field_6109 = new class_1299<>("shulker");
    public static final class_1299<class_1297> field_6117 = new class_1299<>("vindicator");
    public static final class_1299<class_1297> field_6118 = new class_1299<>("guardian");
    public static final class_1299<class_1297> field_6123 = new class_1299<>("drowned");
    public static final class_1299<class_1297> field_6125 = new class_1299<>("silverfish");
    public static final class_1299<class_1297> field_6128 = new class_1299<>("endermite");
    public static final class_1299<class_1297> field_6134 = new class_1299<>("ravager");
    public static final class_1299<class_1297> field_6137 = new class_1299<>("skeleton");
    public static final class_1299<class_1297> field_6145 = new class_1299<>("witch");
    public static final class_1299<class_1297> field_6147 = new class_1299<>("iron_golem");
    public static final class_1299<class_1297> field_21973 = new class_1299<>("hoglin");
    public static final class_1299<class_1297> field_23696 = new class_1299<>("zoglin");
    public static final class_1299<class_1297> field_6055 = new class_1299<>("wolf");

    private final String id;

    private class_1299(String id) {
        this.id = id;
        BY_ID.put(id, this);
    }

    /** get: the type of an id such as "wolf" or "minecraft:wolf". */
    public static Optional<class_1299<?>> method_5898(String id) {
        // Everything up to the first colon is dropped, so any namespace matches: "other:wolf"
        // gives the wolf type, where Minecraft's lookup would give empty for that id.
        return Optional.ofNullable(BY_ID.get(id.substring(id.indexOf(':') + 1)));
    }

    /** getTranslationKey */
    public String method_5882() {
        return "entity.minecraft." + id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
