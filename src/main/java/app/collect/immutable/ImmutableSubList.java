/*
 * Window of length elements into a parent list starting at offset, reading through the parent's
 * get and reporting its place in the parent's backing array.
 */
package app.collect.immutable;

import app.worker.IndexChecks;

import java.util.Iterator;
import java.util.ListIterator;

public final class ImmutableSubList extends ImmutableList {

    public final transient int offset;
    public final transient int length;

    public final ImmutableList parent;

    public ImmutableSubList(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] internalArray() {
        return parent.internalArray();
    }

    @Override
    public final int endOffset() {
        // Offsets add up from the parent: a parent starting at 3 with offset 2 and length 4 gives
        // start 5 and end 9.
        return parent.startOffset() + offset + length;
    }

    @Override
    public final int startOffset() {
        return parent.startOffset() + offset;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRangeIndex(fromIndex, toIndex, length);

        int offset = this.offset;

        // The range is shifted and passed to the parent, so the new view is made by the parent
        // rather than wrapping this view; with offset 2, subList(1, 3) becomes parent.subList(3,
        // 5).
        return parent.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, length);

        return parent.get(offset + index);
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int size() {
        return length;
    }
}
