/*
 * Trims every trailing slash from the first part and every leading slash from the second, then
 * joins them with one slash.
 */
package unnamed;

/**
 * Joins two parts of a file path with exactly one separator between them.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** join("/a/b/", "/c") and join("/a/b", "c") both give "/a/b/c". */
    public static String join(String first, String second) {
        String head = first;
        while (head.endsWith("/")) {
            head = head.substring(0, head.length() - 1);
        }
        String tail = second;
        while (tail.startsWith("/")) {
            tail = tail.substring(1);
        }
        // Empty parts still get the slash, so join("a", "") gives "a/".
        return head + "/" + tail;
    }
}
