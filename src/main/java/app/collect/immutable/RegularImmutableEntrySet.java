/*
 * Entry set over an array of alternating keys and values, whose list view builds entries on demand
 * and whose membership test asks the map.
 */
package app.collect.immutable;

import java.util.Map;

public final class RegularImmutableEntrySet extends ImmutableSet {

    public final transient Object[] entries;

    public final transient ImmutableMap map;

    public final transient int size;

    public RegularImmutableEntrySet(ImmutableMap map, Object[] entries, int size) {
        this.map = map;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final int copyInto(Object[] dst) {
        return asList().copyInto(dst);
    }

    @Override
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only with a non-null value equal to what the map returns for its
            // key; anything that is not a Map.Entry is absent.
            return value != null
                    && value.equals(map.get(key));
        }
        return false;
    }

    @Override
    public final ImmutableList createAsList() {
        return new ImmutableEntryList(this);
    }

    @Override
    public final HoldingManner iterator() {
        // Iteration goes through the cached list view, so one entry object is built per step.
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return size;
    }
}
