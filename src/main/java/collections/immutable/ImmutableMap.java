package collections.immutable;

import javax.annotation.CheckForNull;

/**
 * Base of the read-only maps: a lookup by key and the number of entries.
 */
public abstract class ImmutableMap {
    /**
     * The value stored for key, or null when there is none.
     */
    @CheckForNull
    public abstract Object get(@CheckForNull Object key);

    /**
     * The number of key-value entries, not of array slots holding them.
     */
    public abstract int size();
}
