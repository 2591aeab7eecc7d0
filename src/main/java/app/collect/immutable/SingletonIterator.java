/*
 * Iterator that yields one fixed element exactly once, then reports no more elements and throws on
 * further next calls.
 */
package app.collect.immutable;

import java.util.NoSuchElementException;

public final class SingletonIterator extends HoldingManner {

    public final Object element;
    /**
     * Starts false and is set by the first next call.
     */
    public boolean consumed;

    public SingletonIterator(Object element) {
        this.element = element;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    @Override
    public final Object next() {
        if (consumed) {
            throw new NoSuchElementException();
        } else {
            consumed = true;
            return element;
        }
    }
}
