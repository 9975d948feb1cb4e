package net.minecraft;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Stand-in for Minecraft's TypeFilterableList: a list whose elements can be read by class. */
public class class_3509<T> extends AbstractCollection<T> {
    private final List<T> elements = new ArrayList<>();

    public class_3509(Class<T> elementType) {
    }

    @Override
    public boolean add(T element) {
        return elements.add(element);
    }

    @Override
    public boolean remove(Object element) {
        return elements.remove(element);
    }

    @Override
    public boolean contains(Object element) {
        return elements.contains(element);
    }

    /** getAllOfType */
    public <S> Collection<S> method_15216(Class<S> type) {
        // A copy here; Minecraft gives a live view and throws for a type outside the element type,
        // which is ignored here.
        return elements.stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableList(elements).iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }

    /** A copy of all the elements. */
    public List<T> method_29903() {
        return new ArrayList<>(elements);
    }
}
