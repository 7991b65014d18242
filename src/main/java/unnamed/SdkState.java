/*
 * Two global flags, both false until set.
 */
package unnamed;

/**
 * What AppSdkUtils.init recorded: whether it ran, and whether the device's id service is supported.
 */
public class SdkState {
    public static boolean initialized;
    public static boolean supported;
}
