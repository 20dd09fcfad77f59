/*
 * Wraps a fixed array as an immutable list whose size is count, so only the first count slots of
 * elements belong to the list.
 */
package collections.immutable;

import util.Checks;

public final class ImmutableArrayList extends ImmutableList {
    public final transient Object[] elements;
    public final transient int count;

    public ImmutableArrayList(int count, Object[] elements) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(Object[] dest)
    {
        // Copies only the first count elements into dest from index 0, so dest must hold at least
        // count slots.
        System.arraycopy(this.elements, 0, dest, 0, this.count);
        return this.count;
    }

    @Override
    public final int internalArrayLength() {
        return this.count;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        // Returns the backing array itself, not a copy.
        return this.elements;
    }

    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(0, new Object[0]);

    @Override
    public final Object get(int index)
    {
        Checks.checkIndex(index, this.count);

        Object object = this.elements[index];
        // Throws NullPointerException for a null element.
        object.getClass();
        return object;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
