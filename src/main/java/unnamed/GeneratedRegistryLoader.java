/*
 * Each call starts a new ServiceLoader lookup and makes a new instance, so a caller that needs one
 * registry should keep the result. Entries after the first are ignored.
 */
package unnamed;

import java.util.Iterator;
import java.util.ServiceLoader;

/** Finds the extension registry that generated code provides. */
public final class GeneratedRegistryLoader {
    private GeneratedRegistryLoader() {
    }

    /**
     * The first ExtensionRegistry subclass listed for ServiceLoader (META-INF/services), or
     * ExtensionRegistry.EMPTY when the app ships none.
     */
    public static ExtensionRegistry getGeneratedRegistry() {
        Iterator<ExtensionRegistry> found =
                ServiceLoader.load(ExtensionRegistry.class, ExtensionRegistry.class.getClassLoader()).iterator();
        return found.hasNext() ? found.next() : ExtensionRegistry.EMPTY;
    }
}
