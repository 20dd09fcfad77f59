/*
 * Looks up values in an immutable map whose keys and values sit side by side in one array, each
 * key at an even position and its value right after it. A one-entry map is answered by comparing
 * against the first key directly. Larger maps probe a separate index table that maps hash slots to
 * key positions. That table is a byte[], short[] or int[], read as unsigned bytes, unsigned 16-bit
 * chars or ints, and an all-ones value marks an empty slot.
 */
package collections.immutable;

import util.Checks;

import javax.annotation.CheckForNull;

public final class HashedMap extends ImmutableMap
{
    /**
     * Null when the map has no index table, as in EMPTY. Otherwise its length must be a power of
     * two, so that length - 1 works as a wrap-around mask.
     */
    @CheckForNull
    public final transient Object hashTable;
    /**
     * Alternating keys and values: entry i keeps its key at 2i and its value at 2i + 1.
     */
    public final transient Object[] table;
    public final transient int entryCount;

    public HashedMap(int entryCount, @CheckForNull Object hashTable, Object[] table) {
        this.hashTable = hashTable;
        this.table = table;
        this.entryCount = entryCount;
    }

    @Override
    @CheckForNull
    public final Object get(@CheckForNull Object key)
    {
        Object value;
        // Labeled blocks: break found skips the null assignment and returns value, while break
        // notFound or falling through sets value to null. A null key, a one-entry miss, or a null
        // hashTable with entryCount other than 1 all end as null.
        found: {
            notFound: {
                if (key != null) {
                    if (entryCount == 1)
                    {
                        Object firstKey = table[0];
                        // getClass() on a null reference throws NullPointerException, so a null
                        // stored key or value fails at once instead of matching.
                        firstKey.getClass();
                        if (firstKey.equals(key))
                        {
                            value = table[1];
                            value.getClass();
                            break found;
                        }
                    } else if (hashTable != null)
                    {
                        // Open addressing: probe the index table until the key or an empty slot is found
                        if (hashTable instanceof byte[]) {
                            byte[] byteTable = (byte[]) hashTable;
                            int mask = byteTable.length - 1;
                            int slot = Checks.smear(key.hashCode());

                            while (true) {
                                slot &= mask;
                                // Masking with 255 reads the byte unsigned, so a stored -1 becomes
                                // 255, the empty marker, and positions 0 to 254 stay usable.
                                int keyIndex = byteTable[slot] & 255;

                                if (keyIndex == 255) {
                                    break notFound;
                                }

                                if (key.equals(table[keyIndex])) {
                                    // Key positions are even, so XOR with 1 adds one: a key at 4
                                    // gives its value at 5.
                                    value = table[keyIndex ^ 1];
                                    break found;
                                }

                                // Linear probing: the next slot wraps to 0 through the mask at the
                                // top of the loop. The loop ends only on a match or an empty slot.
                                ++slot;
                            }
                        }

                        if (hashTable instanceof short[]) {
                            short[] shortTable = (short[]) hashTable;
                            int mask = shortTable.length - 1;
                            int slot = Checks.smear(key.hashCode());

                            while (true) {
                                slot &= mask;
                                // The char cast reads the short unsigned, so a stored -1 becomes
                                // 0xFFFF, the empty marker.
                                char keyIndex = (char) shortTable[slot];

                                if (keyIndex == '\uffff') {
                                    break notFound;
                                }

                                if (key.equals(table[keyIndex])) {
                                    value = table[keyIndex ^ 1];
                                    break found;
                                }

                                ++slot;
                            }
                        }

                        // Any other table type is taken as int[], where -1 marks an empty slot.
                        int[] intTable = (int[]) hashTable;
                        int mask = intTable.length - 1;
                        int slot = Checks.smear(key.hashCode());

                        while (true) {
                            slot &= mask;
                            int keyIndex = intTable[slot];

                            if (keyIndex == -1) {
                                break notFound;
                            }

                            if (key.equals(table[keyIndex])) {
                                value = table[keyIndex ^ 1];
                                break found;
                            }

                            ++slot;
                        }
                    }
                }
            }

            value = null;
        }

        return value;
    }

    /**
     * It has no index table and a count of 0, so every get returns null.
     */
    public static final HashedMap EMPTY = new HashedMap(0, null, new Object[0]);

    @Override
    public final int size() {
        return this.entryCount;
    }
}
