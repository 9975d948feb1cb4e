package net.minecraft;

/** Stand-in for Minecraft's IndexedIterable: values by raw id. */
public interface class_2359<T> extends Iterable<T> {
    /** get by raw id; null when none */
    T method_10200(int rawId);
}
