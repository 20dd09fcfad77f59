/*
 * Subclasses supply only get(int) and size(). Copying, iteration, searching and sub-lists are all
 * built on those two calls. The list iterator keeps one cursor that sits between elements: next
 * reads at the cursor and then advances, while previous steps back and then reads. A sub-list is a
 * read-only view over a fresh array from toArray, so it is a snapshot and does not follow the
 * source.
 */
package collections.immutable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * A read-only list over get(int) and size(): its iterators are UnmodifiableListIterators and every
 * mutating method throws UnsupportedOperationException.
 */
public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {

    /**
     * dest must hold at least size() slots. Slots past size() are left as they were; for example,
     * a two-element list copied into three slots leaves the third untouched.
     */
    @Override
    public int copyIntoArray(Object[] dest) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dest[i] = get(i);
        }
        return size;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator(final int index) {
        // index may equal size(). That puts the cursor after the last element, so only previous()
        // has anything to return.
        if (index < 0 || index > size()) {
            throw new IndexOutOfBoundsException("index " + index + " out of range for size " + size());
        }
        return new UnmodifiableListIterator() {
            // cursor is the index that next() reads, and previous() reads cursor - 1. In a
            // two-element list with cursor 1, next gives element 1 and previous gives element 0.
            int cursor = index;

            @Override
            public boolean hasNext() {
                return cursor < size();
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new java.util.NoSuchElementException();
                }
                return get(cursor++);
            }

            @Override
            public boolean hasPrevious() {
                return cursor > 0;
            }

            @Override
            public Object previous() {
                if (!hasPrevious()) {
                    throw new java.util.NoSuchElementException();
                }
                return get(--cursor);
            }

            @Override
            public int nextIndex() {
                return cursor;
            }

            @Override
            public int previousIndex() {
                return cursor - 1;
            }
        };
    }

    @Override
    public int indexOf(Object object) {
        for (int i = 0; i < size(); i++) {
            if (get(i).equals(object)) {
                return i;
            }
        }
        // Returns -1 when no element matches, which includes every search in an empty list.
        return -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        // Scans from the end, so the first match found is the highest matching index.
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).equals(object)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        // List.subList on the copied array checks the range and throws IndexOutOfBoundsException
        // for a bad one. The unmodifiable wrapper keeps the result read-only.
        return Collections.unmodifiableList(Arrays.asList(toArray()).subList(fromIndex, toIndex));
    }

    /**
     * Each positional mutator refuses every call without checking the index first.
     */
    @Override
    public Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int index, Collection elements) {
        throw new UnsupportedOperationException();
    }
}
