/*
 * Two global mutable flags, both false until some code sets them.
 */
package unnamed;

public class FeatureFlags {
    public static boolean debugFlag = false;
    public static boolean enabledFlag = false;
}
