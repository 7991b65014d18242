/*
 * Null-tolerant emptiness check for any CharSequence.
 */
package unnamed;

/**
 * String checks.
 */
public class StringUtils2 {
    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
