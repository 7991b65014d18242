/*
 * Registers ComponentDispatcher with the component manager as the implementation for both
 * ModuleProvider and ActivityHooks, with identical arguments.
 */
package unnamed;

import com.valdevia.component.manager.ComponentDispatcher;

public class ComponentRegistrar {
    public static void registerComponents() {
        ComponentManager.register(ModuleProvider.class, "ComponentDispatcher", ComponentDispatcher.class, 0, true);
        ComponentManager.register(ActivityHooks.class, "ComponentDispatcher", ComponentDispatcher.class, 0, true);
    }
}
