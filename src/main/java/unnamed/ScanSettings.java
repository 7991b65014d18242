/*
 * Holds one global switch in a public static field that any code can change; it defaults to true,
 * and the getter just reads it.
 */
package unnamed;

/**
 * Switches of the multi-code scanner.
 */
public class ScanSettings {
    /** Whether the plane layout of the first camera frame is remembered for the later ones. */
    public static boolean planeModeCacheEnabled = true;

    public static boolean isPlaneModeCacheEnabled() {
        return planeModeCacheEnabled;
    }
}
