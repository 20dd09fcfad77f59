package collections.immutable;

import java.util.AbstractCollection;

/**
 * Base of the read-only collections: the mutating methods of AbstractCollection throw
 * UnsupportedOperationException.
 */
public abstract class ImmutableCollection extends AbstractCollection {
    /**
     * A list view of this collection, built on first use by subclasses that need one.
     */
    public transient ImmutableList cachedList;

    /**
     * Copies the elements into dest from index 0 and returns how many were written.
     */
    public abstract int copyIntoArray(Object[] dest);

    /**
     * The array backing this collection, or null when there is none.
     */
    public Object[] internalArray() {
        // Null by default; a subclass that returns an array must also override the two methods
        // below, which throw here.
        return null;
    }

    /**
     * Only meaningful when internalArray() returns non-null.
     */
    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayLength() {
        throw new UnsupportedOperationException();
    }
}
