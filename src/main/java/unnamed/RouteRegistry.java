/*
 * Lazily builds and caches one instance per class through its no-argument constructor; the cache
 * is never emptied, so each class keeps a single instance for the process.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per route table class, made on first use.
 */
public final class RouteRegistry {
    private static final Map<Class<?>, Object> tables = new HashMap<>();

    private RouteRegistry() {
    }

    public static synchronized <T> T of(Class<T> tableClass) {
        Object table = tables.get(tableClass);
        if (table == null) {
            try {
                table = tableClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // On failure nothing is cached, so the next call tries again.
                throw new IllegalArgumentException("route table " + tableClass.getName(), e);
            }
            tables.put(tableClass, table);
        }
        return tableClass.cast(table);
    }
}
