/*
 * Builds small maps, sets and lists by hand and checks their lookups, iteration order, copying and
 * refusal of changes. The index helper lays out an open-addressing table over TABLE's keys. Each
 * key's smeared hash, masked to the table size, picks a slot. A collision moves on to the next
 * slot, wrapping round at the end. Each slot holds the key's position in the flat key/value array,
 * or -1 when empty. The maps under test are handed that table in byte, short or int form.
 */
package collections.immutable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

import util.Checks;

public class ImmutableCollectionsTest {
    // "AaAa", "BBBB" and "AaBB" share one hash code, so they collide in any table.
    private static final Object[] TABLE = {"AaAa", 1, "BBBB", 2, "x", 3};

    /** An open-addressing index table of the given type and size over TABLE's keys. */
    private static Object index(String type, int size) {
        // Slots start at -1 to mean empty. size must be a power of two so that & (size - 1)
        // reaches every slot.
        int[] slots = new int[size];
        Arrays.fill(slots, -1);
        for (int entry = 0; entry < TABLE.length / 2; entry++) {
            // The stored value 2 * entry is the key's index in TABLE, and its value sits right
            // after it.
            int slot = Checks.smear(TABLE[2 * entry].hashCode()) & (size - 1);
            // This is linear probing: an occupied slot moves on by one, and the mask wraps the
            // last slot back to 0. With three keys in eight slots a free slot is always found.
            while (slots[slot] != -1) {
                slot = (slot + 1) & (size - 1);
            }
            slots[slot] = 2 * entry;
        }
        if (type.equals("int")) {
            return slots;
        }
        // Narrowing keeps -1 as -1 in both byte and short, so empty slots read the same in every
        // width.
        byte[] bytes = new byte[size];
        short[] shorts = new short[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) slots[i];
            shorts[i] = (short) slots[i];
        }
        return type.equals("byte") ? bytes : shorts;
    }

    private static List<Object> list(Iterator<?> iterator) {
        List<Object> items = new ArrayList<>();
        iterator.forEachRemaining(items::add);
        return items;
    }

    @Test
    public void hashedMapFindsEveryKeyThroughByteShortAndIntTables() {
        for (String type : new String[] {"byte", "short", "int"}) {
            // The same layout is passed as byte, short and int tables, and every lookup must give
            // the same answer. That includes a miss for AaBB, whose hash collides with the stored
            // keys, and for null.
            HashedMap map = new HashedMap(3, index(type, 8), TABLE);
            assertEquals(type, 1, map.get("AaAa"));
            assertEquals(type, 2, map.get("BBBB"));
            assertEquals(type, 3, map.get("x"));
            assertNull(type, map.get("AaBB"));
            assertNull(type, map.get("y"));
            assertNull(type, map.get(null));
            assertEquals(3, map.size());
        }
    }

    @Test
    public void aSingleEntryMapNeedsNoTableAndTheEmptyMapHasNothing() {
        // No table is passed for a single entry, yet its key still resolves and any other key
        // misses.
        HashedMap single = new HashedMap(1, null, new Object[] {"k", "v"});
        assertEquals("v", single.get("k"));
        assertNull(single.get("other"));
        assertNull(HashedMap.EMPTY.get("k"));
        assertEquals(0, HashedMap.EMPTY.size());
    }

    @Test
    public void entryAndKeySetsHoldExactlyTheMapsEntriesAndKeys() {
        HashedMap map = new HashedMap(3, index("byte", 8), TABLE);
        // The entry set gets the map, the flat array and the entry count. contains needs both key
        // and value to match, and it refuses an object that is not an entry.
        ImmutableEntrySet entries = new ImmutableEntrySet(map, TABLE, 3);
        assertEquals(3, entries.size());
        assertTrue(entries.contains(new SimpleImmutableEntry<>("BBBB", 2)));
        assertFalse(entries.contains(new SimpleImmutableEntry<>("BBBB", 3)));
        assertFalse(entries.contains("BBBB"));
        List<Object> expected = List.of(new SimpleImmutableEntry<>("AaAa", 1), new SimpleImmutableEntry<>("BBBB", 2),
                new SimpleImmutableEntry<>("x", 3));
        // Iteration follows TABLE's order, not the order of the hash slots.
        assertEquals(expected, list(entries.iterator()));
        Object[] copied = new Object[3];
        assertEquals(3, entries.copyIntoArray(copied));
        assertEquals(expected, Arrays.asList(copied));

        // OffsetList(0, 3, TABLE) reads every second element from 0, which gives the keys. The
        // last assertion shows that offset 1 gives the values instead.
        ImmutableKeySet keys = new ImmutableKeySet(map, new OffsetList(0, 3, TABLE));
        assertEquals(3, keys.size());
        assertTrue(keys.contains("AaAa"));
        assertFalse(keys.contains("AaBB"));
        assertEquals(List.of("AaAa", "BBBB", "x"), list(keys.iterator()));
        copied = new Object[3];
        keys.copyIntoArray(copied);
        assertArrayEquals(new Object[] {"AaAa", "BBBB", "x"}, copied);
        assertEquals(List.of(1, 2, 3), list(new OffsetList(1, 3, TABLE).iterator()));
    }

    @Test
    public void arrayListUsesOnlyItsFirstCountElementsAndRefusesChanges() {
        // Only the first 2 of the 3 backing elements count, so get(2) throws even though the array
        // holds "c".
        ImmutableArrayList items = new ImmutableArrayList(2, new Object[] {"a", "b", "c"});
        assertEquals(2, items.size());
        assertEquals("b", items.get(1));
        assertThrows(IndexOutOfBoundsException.class, () -> items.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> items.get(-1));
        Object[] copied = new Object[3];
        assertEquals(2, items.copyIntoArray(copied));
        // The third slot stays null, which shows that only size() elements are written.
        assertArrayEquals(new Object[] {"a", "b", null}, copied);
        assertEquals(List.of("a", "b"), list(items.iterator()));
        assertEquals(1, items.indexOf("b"));
        assertEquals(-1, items.indexOf("c"));

        // Starting at index 1, previous() steps back and returns element 0.
        ListIterator iterator = items.listIterator(1);
        assertEquals("a", iterator.previous());
        assertThrows(UnsupportedOperationException.class, iterator::remove);
        assertThrows(UnsupportedOperationException.class, () -> iterator.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> iterator.set("d"));
        assertThrows(UnsupportedOperationException.class, () -> items.add("d"));
        assertFalse(ImmutableArrayList.EMPTY.iterator().hasNext());
        assertTrue(ImmutableArrayList.EMPTY.isEmpty());
    }
}
