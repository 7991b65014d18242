/*
 * Registers DeviceIdImpl with ComponentManager as "DeviceIdComponent" for both DeviceIdProvider
 * and ServiceMarker, passing the same 1000 and true arguments each time.
 */
package unnamed;

public class ComponentRegistry {

    public static void registerComponents() {
        ComponentManager.register(DeviceIdProvider.class,
                "DeviceIdComponent",
                DeviceIdImpl.class,
                1000,
                true);

        ComponentManager.register(ServiceMarker.class,
                "DeviceIdComponent",
                DeviceIdImpl.class,
                1000,
                true);
    }
}
