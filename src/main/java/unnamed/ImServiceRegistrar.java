/*
 * Registers AppStateService2 and AppStateService3 with ComponentManager under one name,
 * implementation class and settings.
 */
package unnamed;

public class ImServiceRegistrar {

    public static void registerServices() {
        ComponentManager.register(AppStateService2.class, "IMServiceImpl",AppStateService2.class,2400,true);
        ComponentManager.register(AppStateService3.class, "IMServiceImpl",AppStateService2.class,2400,true);
    }
}
