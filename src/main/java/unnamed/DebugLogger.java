/*
 * logWithDefaultTag forwards to logWithTag under a fixed tag, so neither method writes anything.
 */
package unnamed;

public class DebugLogger {

    public static void logWithDefaultTag(String value) {
        logWithTag("DebugTag", value);
    }

    // 空实现，不输出日志
    public static void logWithTag(String tag, String value) {
    }
}
