/*
 * Base for read-only random-access lists: subclasses supply get and size, and the equality,
 * hashing, search, sub-list and iteration logic here is built on those two calls. Each mutator
 * here throws UnsupportedOperationException. Iterators and sub-lists are views that call back into
 * get, so they see the same elements as the list.
 */
package app.collect.immutable;

import app.worker.IndexChecks;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {

    /**
     * Shared iterator handed out for any empty list; with size zero it never yields an element.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);

    @Override
    public int copyInto(Object[] dst) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = get(i);
        }
        return size;
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    @Override
    public final ImmutableListIterator listIterator(int index) {
        IndexChecks.checkPositionIndex(index, size());
        // The position check runs first, so index 0 on an empty list passes and gets the shared
        // iterator.
        return isEmpty() ? EMPTY_ITERATOR : new ImmutableListIterator(this, index);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List that = (List) obj;
        int size = size();
        if (size != that.size()) {
            return false;
        }
        // Indexed access is used only when the other list is RandomAccess; otherwise both lists
        // are walked in step with iterators.
        if (that instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object thisElement = this.get(i);
                Object thatElement = that.get(i);
                if (!Objects.equals(thisElement, thatElement)) {
                    return false;
                }
            }
            return true;
        } else {
            Iterator thisIterator = iterator();
            Iterator thatIterator = that.iterator();
            while (thisIterator.hasNext()) {
                if (!thatIterator.hasNext()) {
                    return false;
                }
                Object thisElement = thisIterator.next();
                Object thatElement = thatIterator.next();
                if (!Objects.equals(thisElement, thatElement)) {
                    return false;
                }
            }
            return !thatIterator.hasNext();
        }
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRangeIndex(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // A full range returns this list, an empty range the shared empty list, and anything else
        // a view offset into this one; for size 5, subList(1, 3) is a view with offset 1 and
        // length 2.
        if (length == size()) {
            return this;
        } else if (length == 0) {
            return RegularImmutableList.EMPTY;
        } else {
            return new ImmutableSubList(this, fromIndex, length);
        }
    }

    @Override
    public final int hashCode() {
        int result = 1;
        int size = size();
        for (int i = 0; i < size; i++) {
            // Follows the List hashCode formula so equal lists of other types hash alike: [a, b]
            // gives 31 * (31 + a.hashCode()) + b.hashCode().
            result = 31 * result + get(i).hashCode();
            result = ~~result;
        }
        return result;
    }

    @Override
    public final int indexOf(Object o) {
        // The shown get methods never return null, so a null argument can never match and the scan
        // is skipped.
        if (o == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (o.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (o == null) {
            return -1;
        }
        for (int i = size() - 1; i >= 0; i--) {
            if (o.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }
}
