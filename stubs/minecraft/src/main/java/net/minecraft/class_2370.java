package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stand-in for Minecraft's SimpleRegistry: values kept by id and raw id, iterated in raw id order. */
public class class_2370<T> extends class_2378<T> {
    final class_5321<? extends class_2378<T>> key;
    private final List<T> byRawId = new ArrayList<>();
    private final Map<T, Integer> rawIds = new IdentityHashMap<>();
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** set: registers value under key with the given raw id. */
    public <V extends T> V method_10273(int rawId, class_5321<T> key, V value) {
        while (byRawId.size() <= rawId) byRawId.add(null);
        // A null value is stored without complaint here, where vanilla's registry checks that it
        // is not null.
        byRawId.set(rawId, value);
        rawIds.put(value, rawId);
        byId.put(key.method_29177(), value);
        ids.put(value, key.method_29177());
        return value;
    }

    /** add: registers value under key with the next raw id. */
    public <V extends T> V method_10272(class_5321<T> key, V value) {
        return method_10273(byRawId.size(), key, value);
    }

    @Override
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    @Override
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    @Override
    public int method_10249(T value) {
        return rawIds.getOrDefault(value, -1);
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public T method_29107(class_5321<T> key) {
        return byId.get(key.method_29177());
    }

    @Override
    public T method_10200(int rawId) {
        return rawId >= 0 && rawId < byRawId.size() ? byRawId.get(rawId) : null;
    }

    @Override
    public Iterator<T> iterator() {
        return byRawId.stream().filter(Objects::nonNull).iterator();
    }
}
