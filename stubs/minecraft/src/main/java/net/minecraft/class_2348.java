package net.minecraft;

/** Stand-in for Minecraft's DefaultedRegistry: unknown ids and values fall back to the default entry. */
public class class_2348<T> extends class_2370<T> {
    /**
     * Raw id lookups are not overridden, so an unknown raw id gives null here, unlike vanilla,
     * which gives the default entry.
     */
    private final class_2960 defaultId;

    public class_2348(String defaultId, class_5321<? extends class_2378<T>> key) {
        super(key);
        this.defaultId = new class_2960(defaultId);
    }

    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = super.method_10221(value);
        return id == null ? defaultId : id;
    }

    @Override
    public T method_10223(class_2960 id) {
        T value = super.method_10223(id);
        return value == null ? super.method_10223(defaultId) : value;
    }

    @Override
    public int method_10249(T value) {
        int raw = super.method_10249(value);
        return raw < 0 ? super.method_10249(super.method_10223(defaultId)) : raw;
    }
}
