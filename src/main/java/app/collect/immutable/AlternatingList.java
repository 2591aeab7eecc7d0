/*
 * Presents every second slot of an array, starting at offset, as a read-only list of size
 * elements.
 */
package app.collect.immutable;

import app.worker.IndexChecks;

import java.util.Objects;

public final class AlternatingList extends ImmutableList {

    public final transient Object[] elements;
    public final transient int size;

    public final transient int offset;

    public AlternatingList(Object[] elements, int offset, int size) {
        this.elements = elements;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, size);
        // Index 2 with offset 1 reads slot 5; a null slot throws instead of being returned.
        Object e = elements[(index * 2) + offset];
        Objects.requireNonNull(e);
        return e;
    }

    @Override
    public final int size() {
        return size;
    }
}
