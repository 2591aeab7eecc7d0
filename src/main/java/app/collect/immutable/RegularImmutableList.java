/*
 * Read-only list over the first size slots of an array, which it exposes directly as its backing
 * array at offsets 0 to size.
 */
package app.collect.immutable;

import app.worker.IndexChecks;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {

    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);

    public final transient Object[] elements;
    public final transient int size;

    public RegularImmutableList(int size, Object[] array) {
        this.elements = array;
        this.size = size;
    }

    @Override
    public final int copyInto(Object[] dst) {
        Object[] array = elements;
        int size = this.size;
        // Copies only the first size slots, so a longer array's tail is never read.
        System.arraycopy(array, 0, dst, 0, size);
        return size;
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int endOffset() {
        return size;
    }

    @Override
    public final int startOffset() {
        return 0;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, size);
        Object e = elements[index];
        // A null slot throws rather than being returned, keeping list elements non-null.
        Objects.requireNonNull(e);
        return e;
    }

    @Override
    public final int size() {
        return size;
    }
}
