/*
 * Implementations map a host to handler classes. An unknown host gives null rather than an empty
 * list.
 */
package unnamed;

import java.util.List;

/**
 * A service (found through ServiceManager) naming the UriHandler classes for a link's host;
 * null when it knows none.
 */
public interface HandlerClassProvider {
    List<Class<UriHandler>> getHandlerClasses(String host);
}
