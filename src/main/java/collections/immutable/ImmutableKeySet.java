/*
 * Exposes an immutable map's keys as a read-only set: iteration and copying use a list of the
 * keys, and membership uses map lookups.
 */
package collections.immutable;

import java.util.Iterator;

import javax.annotation.CheckForNull;

public final class ImmutableKeySet extends ImmutableCollection {
    public final transient ImmutableMap map;
    public final transient ImmutableList keyList;

    public ImmutableKeySet(ImmutableMap map, OffsetList keyList)
    {
        this.map = map;
        this.keyList = keyList;
    }

    @Override
    public final int copyIntoArray(Object[] dest)
    {
        return this.keyList.copyIntoArray(dest);
    }

    @Override
    public final boolean contains(@CheckForNull Object object)
    {
        // A key counts as present whenever get returns non-null for it.
        return this.map.get(object) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.keyList.listIterator(0);
    }

    @Override
    public final int size() {
        // The cast requires map to be a HashedMap, and throws ClassCastException otherwise.
        return ((HashedMap) this.map).entryCount;
    }
}
