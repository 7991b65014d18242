/*
 * One static pass-through to ServiceLocator2.getService, with nothing added before or after.
 */
package unnamed;

/**
 * Service look-up under this name; the services and rules are ServiceLocator2's.
 */
public class ServiceManager {
    public static <T> T getService(Class<T> interfaceClass) {
        return ServiceLocator2.getService(interfaceClass);
    }
}
