/*
 * Lists an entry set's entries by index, building each entry on demand from the shared alternating
 * key/value array.
 */
package collections.immutable;

import util.Checks;

import java.util.AbstractMap;

public final class MapEntryList extends ImmutableList {
    public final ImmutableEntrySet map;

    @Override
    public final Object get(int index)
    {
        Checks.checkIndex(index, this.map.entryCount);

        // Entry i spans positions 2i and 2i + 1, so index 2 reads the key at 4 and the value at 5.
        // A null at either throws NullPointerException.
        int offset = index + index;
        Object key = this.map.alternatingKeysAndValues[offset];
        key.getClass();

        Object value = this.map.alternatingKeysAndValues[offset + 1];
        value.getClass();

        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    public MapEntryList(ImmutableEntrySet entrySet)
    {
        this.map = entrySet;
    }

    @Override
    public final int size()
    {
        return this.map.entryCount;
    }
}
