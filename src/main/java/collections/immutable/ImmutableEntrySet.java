/*
 * Presents the entries of an immutable map as a read-only set backed by the map's alternating
 * key/value array. Iteration and copying go through a MapEntryList built on first use and kept in
 * the inherited cachedList field. Membership checks ask the map itself.
 */
package collections.immutable;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class ImmutableEntrySet extends ImmutableCollection {
    public final transient ImmutableMap map;
    public final transient Object[] alternatingKeysAndValues;
    public final transient int entryCount;

    public ImmutableEntrySet(ImmutableMap map, Object[] alternatingKeysAndValues, int entryCount) {
        this.map = map;
        this.alternatingKeysAndValues = alternatingKeysAndValues;
        this.entryCount = entryCount;
    }

    @Override
    public final int copyIntoArray(Object[] dest)
    {
        // The entry list is created on first use and cached
        ImmutableList entryList = this.cachedList;
        if (entryList == null) {
            entryList = this.createEntryList();
            this.cachedList = entryList;
        }
        // This and iterator() share one cached list, so after the first call of either, neither
        // builds it again.
        return entryList.copyIntoArray(dest);
    }

    public final ImmutableList createEntryList()
    {
        return new MapEntryList(this);
    }

    @Override
    public final boolean contains(@CheckForNull Object object)
    {
        if (object instanceof Map.Entry)
        {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();

            // An entry matches only if its value is non-null and equals the map's value for its
            // key. With the map {a=1}, (a,1) matches, (a,2) does not, and (b,1) does not because
            // get returns null for b.
            if (value != null && value.equals(this.map.get(key)))
            {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final Iterator iterator() {
        ImmutableList entryList = this.cachedList;
        if (entryList == null) {
            entryList = this.createEntryList();
            this.cachedList = entryList;
        }
        // Starts at position 0, so iteration follows the order of the backing array.
        return entryList.listIterator(0);
    }

    @Override
    public final int size() {
        return this.entryCount;
    }
}
