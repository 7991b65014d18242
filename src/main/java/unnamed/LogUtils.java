/*
 * Deprecated wrapper that passes each text unchanged to PackageUtil.log.
 */
package unnamed;

/**
 * log util
 */

@Deprecated
public class LogUtils {
    
    public static void log(String text) {
        PackageUtil.log(text);
    }
}
