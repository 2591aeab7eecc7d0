/*
 * Base for read-only sets, holding the factory that deduplicates an element array into an empty,
 * single-element or hash-table-backed set. construct sizes an open-addressing table with
 * tableSizeFor, keeps the first occurrence of each element in input order and may retry with a
 * smaller table. asList lazily builds and caches a list view through the overridable createAsList;
 * equality compares size and containment.
 */
package app.collect.immutable;

import emoji.Hashing;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableSet extends ImmutableCollection implements Set {

    public static final int emptyHash = 0;

    /**
     * Returns a power-of-two table size kept above n / 0.7: n = 5 gives 8 (8 * 0.7 = 5.6 covers
     * 5), n = 6 gives 16, and n below 2 is treated as 2, giving 4. Past the first threshold the
     * size is pinned at 2^30, and n of 2^30 or more throws.
     */
    public static int tableSizeFor(int n) {
        int max = Math.max(n, 2);
        boolean condition = max < 751619276;
        if (!condition) {
            condition = max < 1073741824;
            if (!condition) {
                throw new IllegalArgumentException("collection too large");
            }
            return 1073741824;
        }
        int tableSize = Integer.highestOneBit(max - 1) << 1;
        while (tableSize * 0.7 < max) {
            tableSize <<= 1;
        }
        return tableSize;
    }

    // Deduplicates the first n elements in place through an open-addressing hash table
    public static ImmutableSet construct(int n, Object... elements) {
        // n of 0 returns the shared empty set and n of 1 a singleton of elements[0], without
        // building a table.
        if (n != 0) {
            if (n != 1) {
                int tableSize = tableSizeFor(n);
                Object[] table = new Object[tableSize];
                int mask = table.length - 1;
                int hashCode = 0;
                int uniques = 0;

                loop:
                for (int i = 0; i < n; i++) {
                    Object element = elements[i];
                    if (element != null) {
                        int hash = element.hashCode();
                        // Linear probing from the smeared hash, wrapped by the mask; the first
                        // null slot claims the element and moves it down to position uniques,
                        // while an equal entry ends the probe without adding.
                        for (int index = Hashing.smear(hash); ; index++) {
                            int hash2 = index & mask;
                            Object existing = table[hash2];
                            if (existing == null) {
                                elements[uniques] = element;
                                table[hash2] = element;
                                hashCode += hash;
                                uniques++;
                                break;
                            }
                            if (existing.equals(element)) {
                                continue loop;
                            }
                        }
                    } else {
                        // A null element aborts the whole build with its index in the message;
                        // earlier slots of the caller's array may already be rewritten.
                        StringBuilder msg = new StringBuilder(20);
                        msg.append("at index ")
                                .append(i);

                        throw new NullPointerException(msg.toString());
                    }
                }

                // Slots past the unique prefix are cleared, so the caller's array ends as the
                // unique elements followed by nulls.
                Arrays.fill(elements, uniques, n, null);

                if (uniques == 1) {
                    Object element = elements[0];
                    Objects.requireNonNull(element);
                    return new SingletonImmutableSet(element);
                }

                int newTableSize = tableSizeFor(uniques);
                // Heavy duplication rebuilds with a table sized for the unique count: 6 inputs
                // with 2 distinct values use a 16-slot table, while 2 values need only 4, so the
                // build recurses.
                if (newTableSize < tableSize / 2) {
                    return construct(uniques, elements);
                }

                int elemsLength = elements.length;
                // The element array is trimmed only when uniques fall below three quarters of its
                // length: with length 8 the limit is 6, so 5 uniques are copied while 6 keep the
                // array.
                return new RegularImmutableSet(hashCode, mask, uniques, uniques < (elemsLength >> 1) + (elemsLength >> 2) ? Arrays.copyOf(elements, uniques) : elements, table);
            }
            Object element = elements[0];
            Objects.requireNonNull(element);
            return new SingletonImmutableSet(element);
        }
        return RegularImmutableSet.EMPTY;
    }

    public transient ImmutableList asListCache;

    public ImmutableList asList() {
        ImmutableList result = asListCache;
        if (result == null) {
            result = createAsList();
            asListCache = result;
        }
        return result;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (object instanceof ImmutableSet) {
                if (this instanceof RegularImmutableSet) {
                    if (((ImmutableSet) object) instanceof RegularImmutableSet) {
                        // Two hash-table sets with different hash codes are rejected without
                        // scanning.
                        if (hashCode() != object.hashCode()) {
                            return false;
                        }
                    }
                }
            }

            if (this != object) {
                if (object instanceof Set) {
                    Set otherSet = (Set) object;
                    try {
                        if (size() == otherSet.size()) {
                            return containsAll(otherSet);
                        }
                    } catch (NullPointerException | ClassCastException ignored) {
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public ImmutableList createAsList() {
        Object[] array = toArray(EMPTY_ARRAY);
        ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
        int length = array.length;
        if (length == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new RegularImmutableList(length, array);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            hash += element != null ? element.hashCode() : 0;
            hash = ~~hash;
        }
        return hash;
    }
}
