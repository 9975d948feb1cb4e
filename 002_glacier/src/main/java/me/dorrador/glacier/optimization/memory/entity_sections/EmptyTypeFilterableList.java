/*
 * A class_3509 that always reports itself empty. Its size is 0, iteration and both list-returning
 * methods give empty results, and contains and remove answer false. Add throws
 * UnsupportedOperationException, so the zero size can never be contradicted by an added element.
 */
package me.dorrador.glacier.optimization.memory.entity_sections;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_3509;

import org.jetbrains.annotations.NotNull;

public class EmptyTypeFilterableList<T> extends class_3509<T> {

    public EmptyTypeFilterableList(Class<T> elementType) {
        super(elementType);
    }

    @Override
    public boolean add(T element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object element) {
        return false;
    }

    @Override
    public boolean contains(Object element) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> Collection<S> method_15216(Class<S> type) {
        // The requested type is ignored; one empty list answers every class.
        return Collections.emptyList();
    }

    @NotNull
    @Override
    public Iterator<T> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public List<T> method_29903() {
        return Collections.emptyList();
    }

    @Override
    public int size() {
        return 0;
    }
}
