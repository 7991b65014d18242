/*
 * Three static entry points under different names that all delegate straight to
 * ServiceLocator2.getService, so they give the same result for the same interface class.
 */
package unnamed;

/**
 * Static service look-up for callers that use these names; the rules are ServiceLocator2's.
 */
public class ServiceLocator {
    public static <T> T get(Class<T> interfaceClass) {
        return ServiceLocator2.getService(interfaceClass);
    }

    public static <T> T getService(Class<T> interfaceClass) {
        return ServiceLocator2.getService(interfaceClass);
    }

    public static <T> T getGlobalService(Class<T> interfaceClass) {
        return ServiceLocator2.getService(interfaceClass);
    }
}
