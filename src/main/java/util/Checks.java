package util;

/**
 * Index check and hash spreading shared by the immutable collections.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Returns index when 0 <= index < size, otherwise throws IndexOutOfBoundsException.
     */
    public static int checkIndex(int index, int size) {
        // Unlike listIterator, index == size is out of range here.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " out of range for size " + size);
        }
        return index;
    }

    /**
     * Spreads the bits of a hash code (the MurmurHash3 mixing constants), so that hash tables
     * masked to their low bits get few collisions.
     */
    public static int smear(int hashCode) {
        // Both multiplications wrap in 32 bits. Tables that mask with size - 1 need power-of-two
        // sizes.
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
