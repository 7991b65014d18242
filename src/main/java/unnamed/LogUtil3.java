/*
 * Formats a method name and alternating key/value arguments into one line. For example,
 * formatLog("m", "a", 1, "b", 2, "x") gives "[m] a:1,b:2,x".
 */
package unnamed;

public class LogUtil3 {

    public static boolean debugEnabled;

    public static String formatLog(String method, Object... params) {
        // Only when both are null is the result empty; a null method alone prints as "-".
        if (method == null && params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("[%s] ", method == null ? "-" : method));
        if (params != null) {
            int arrayLength = params.length;
            int i = 0;
            for (i = 0; i < arrayLength; i = i + 2) {
                if (i + 1 >= params.length) {
                    break;
                }
                sb.append(formatPair(params[i], params[i + 1]));
                if (i + 1 < arrayLength - 1) {
                    sb.append(",");
                }
            }
            // After the loop, i points at a leftover argument only when the count is odd, and that
            // argument is appended without a key.
            if (i == params.length - 1) {
                sb.append(params[i]);
            }

        }
        return sb.toString();
    }

    public static String formatPair(Object key, Object value) {
        return String.format("%s:%s", key == null ? "" : key, value == null ? "" : value);
    }


    public static void logDebug(String method, Object... params) {
        if (debugEnabled) {
            formatLog(method, params);
        }
    }
}
