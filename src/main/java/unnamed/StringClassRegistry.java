/*
 * Name-to-class lookup whose two methods synchronize on the registry; names are compared with
 * equals through a HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Classes registered by name; an unknown name gives null. Registering a name again replaces its
 * class.
 */
public class StringClassRegistry implements ClassRegistry {
    public final Map<String, Class<?>> classes = new HashMap<>();

    @Override
    public synchronized Class<?> findClass(String name) {
        return classes.get(name);
    }

    @Override
    public synchronized void register(String name, Class<?> clazz) {
        classes.put(name, clazz);
    }
}
