package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's Tag: a set of values. */
public interface class_3494<T> {
    /** contains */
    boolean method_15141(T value);

    /** A tag of exactly these values. */
    @SafeVarargs
    static <T> class_5123<T> of(T... values) {
        Set<T> set = Set.of(values);
        return set::contains;
    }

    /** Stand-in for Minecraft's Tag.Identified (its id is not kept here). */
    interface class_5123<T> extends class_3494<T> {
    }
}
