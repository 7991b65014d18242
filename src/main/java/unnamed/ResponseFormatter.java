/*
 * Static helper that truncates text to a character limit.
 */
package unnamed;

/**
 * Shortens a response text for a report.
 */
public final class ResponseFormatter {
    private ResponseFormatter() {
    }

    /** The text cut to at most maxLength characters; null becomes "". */
    public static String format(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        // A negative maxLength makes substring throw; for example "hello" with 3 gives "hel".
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }
}
