package net.minecraft;

/** Stand-in for Minecraft's Registry: the game's registries of values by id and raw id. */
public abstract class class_2378<T> implements class_2359<T> {
    public static final class_2378<class_1959> field_11153 = new class_2370<>(class_5321.method_29180(new class_2960("worldgen/biome")));
    public static final class_2348<class_1792> field_11142 = new class_2348<>("air", class_5321.method_29180(new class_2960("item")));

    static {
        // as vanilla's registries do, loading Registry loads the default entries
        class_2966.method_12851();
    }

    /** getId; null when not registered */
    public abstract class_2960 method_10221(T value);

    /** get by id; null when none */
    public abstract T method_10223(class_2960 id);

    /** getRawId; -1 when not registered */
    public abstract int method_10249(T value);

    /** containsId */
    public abstract boolean method_10250(class_2960 id);

    /** get by key */
    public abstract T method_29107(class_5321<T> key);

    /** register */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T method_10230(class_2378<? super T> registry, class_2960 id, T value) {
        class_2370 r = (class_2370) registry;
        return (T) r.method_10272(class_5321.method_29179(r.key, id), value);
    }
}
