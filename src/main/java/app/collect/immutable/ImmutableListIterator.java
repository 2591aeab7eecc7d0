/*
 * Bidirectional cursor over an ImmutableList that fetches each element with get; set and add throw
 * UnsupportedOperationException.
 */
package app.collect.immutable;

import app.worker.IndexChecks;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ImmutableListIterator extends HoldingManner implements ListIterator {

    public final ImmutableList list;
    /**
     * Size is captured once at construction; hasNext compares against this copy.
     */
    public final int size;
    /**
     * Cursor position from 0 to size: next returns the element at index then advances, previous
     * steps back first.
     */
    public int index;

    public ImmutableListIterator(ImmutableList list, int index) {
        int length = list.size();
        IndexChecks.checkPositionIndex(index, length);

        this.size = length;
        this.index = index;
        this.list = list;
    }

    public final Object elementAt(int index) {
        return list.get(index);
    }

    @Override
    public final void add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        // From index 0 on a two-element list, next returns get(0) and leaves index 1, so previous
        // would return get(0) again.
        return elementAt(index++);
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) throw new NoSuchElementException();
        return elementAt(--index);
    }

    @Override
    public final int previousIndex() {
        return index - 1;
    }

    @Override
    public final void set(Object o) {
        throw new UnsupportedOperationException();
    }
}
