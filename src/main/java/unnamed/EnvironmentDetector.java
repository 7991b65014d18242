/*
 * Probes once, at class load, for libcore.io.Memory and for Robolectric. Native memory counts as
 * available only when Memory loads and Robolectric does not.
 */
package unnamed;

public final class EnvironmentDetector {

    public static final Class<?> memoryClass = loadClassOrNull("libcore.io.Memory");
    public static final boolean isRobolectric = (Class) loadClassOrNull("org.robolectric.Robolectric") != null;

    public static boolean isNativeMemoryAvailable() {
        return memoryClass != null && !isRobolectric;
    }

    public static <T> Class<T> loadClassOrNull(String name) {
        try {
            return (Class<T>) Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }
}
