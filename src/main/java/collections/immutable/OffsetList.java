/*
 * Views every second element of an array from a starting offset, such as the keys or the values of
 * an alternating key/value array.
 */
package collections.immutable;

import util.Checks;

public final class OffsetList extends ImmutableList {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public OffsetList(int offset, int length, Object[] elements)
    {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index)
    {
        Checks.checkIndex(index, this.length);

        // The position is 2i + offset: with offset 1, index 3 reads element 7.
        Object object = this.elements[(index + index) + this.offset];
        object.getClass();
        return object;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
