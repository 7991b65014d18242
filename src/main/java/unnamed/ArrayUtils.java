/*
 * Static array helpers: shared empty arrays, an equality test that accepts nulls, and a binary
 * search over the sorted prefix of an int array.
 */
package unnamed;

public class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static boolean objectEquals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Searches only indices 0..length-1, which must be sorted ascending. On a miss it returns
     * ~insertionPoint, which is always negative. E.g. {1,3,5} with target 4 ends with low 2 and
     * returns -3.
     */
    public static int binarySearch(int[] array, int length, int target) {
        int low = 0;
        int high = length - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int value = array[mid];
            if (value < target) {
                low = mid + 1;
            } else if (value > target) {
                high = mid - 1;
            } else {
                return mid; // found
            }
        }
        return ~low; // not found
    }
}
