/*
 * Set of a map's keys that iterates and copies through an alternating-slot list but answers
 * membership and size from the map itself.
 */
package app.collect.immutable;

public final class ImmutableKeySet extends ImmutableSet {

    public final transient AlternatingList entrySetList;

    public final transient ImmutableMap map;

    public ImmutableKeySet(ImmutableMap map, AlternatingList alternatingList) {
        this.map = map;
        this.entrySetList = alternatingList;
    }

    @Override
    public final int copyInto(Object[] dst) {
        return entrySetList.copyInto(dst);
    }

    @Override
    public final boolean contains(Object o) {
        // A key counts as present only when the map returns a non-null value for it.
        return map.get(o) != null;
    }

    @Override
    public final HoldingManner iterator() {
        return entrySetList.listIterator(0);
    }

    @Override
    public final int size() {
        return map.size;
    }

    @Override
    public final ImmutableList asList() {
        throw null;
    }
}
