package unnamed;

/**
 * Compares dotted versions part by part: numeric parts as numbers ("1.10" is after "1.9"), other
 * parts as text; a missing part counts as before any present one, so "" is before every version.
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    /** @return a positive number when a is newer than b, 0 when equal, negative when older */
    public static int compare(String a, String b) {
        String[] left = a == null || a.isEmpty() ? new String[0] : a.split("\\.");
        String[] right = b == null || b.isEmpty() ? new String[0] : b.split("\\.");
        int n = Math.max(left.length, right.length);
        for (int i = 0; i < n; i++) {
            if (i >= left.length) return -1;
            if (i >= right.length) return 1;
            int c = comparePart(left[i].trim(), right[i].trim());
            if (c != 0) return c;
        }
        return 0;
    }

    private static int comparePart(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
