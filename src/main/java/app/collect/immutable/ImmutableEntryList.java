/*
 * Read-only list view over an entry set's alternating key and value array, building a fresh
 * immutable entry for each position on every get.
 */
package app.collect.immutable;

import app.worker.IndexChecks;

import java.util.AbstractMap;
import java.util.Objects;

public final class ImmutableEntryList extends ImmutableList {

    public final RegularImmutableEntrySet map;

    public ImmutableEntryList(RegularImmutableEntrySet entrySet) {
        map = entrySet;
    }

    @Override
    public final Object get(int index) {
        RegularImmutableEntrySet entrySet = map;

        // Bounds come from the entry set's size, so array slots past 2 * size are never read.
        IndexChecks.checkElementIndex(index, entrySet.size);
        Object[] entries = entrySet.entries;

        // Keys and values alternate in the backing array
        int __index = index * 2;

        Object key = entries[__index];
        Objects.requireNonNull(key);

        Object value = entries[__index + 1];
        Objects.requireNonNull(value);

        // Index 1 pairs slots 2 and 3; each call allocates a new entry object.
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final int size() {
        return map.size;
    }
}
