/*
 * Base list iterator that rejects every change: add, remove and set each throw
 * UnsupportedOperationException, leaving traversal to subclasses.
 */
package collections.immutable;

import java.util.Iterator;
import java.util.ListIterator;

public abstract class UnmodifiableListIterator implements ListIterator, Iterator {
    @Override
    @Deprecated
    public final void add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void remove() {
        // remove throws through this helper, so the next line is never reached.
        throwUnsupported();
        throw null;
    }

    @Deprecated
    public final void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(Object e) {
        throw new UnsupportedOperationException();
    }
}
