/*
 * Resolves a URI host to a list of handler objects and dispatches intents to them. getHandlers
 * builds each list lazily from the classes returned by the HandlerClassProvider service, creating
 * one instance per class by reflection, and caches non-empty lists per host. dispatch looks up the
 * intent's host and runs every handler, reporting whether any of them handled it.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HandlerRegistry {

    /**
     * Only non-empty lists are stored, so a host with no usable handlers is looked up from the
     * service again on every call.
     */
    public Map<String, List<UriHandler>> handlerMap = null;

    public HandlerRegistry() {
        handlerMap = new HashMap<>();
    }

    public static HandlerRegistry getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        public static HandlerRegistry instance = new HandlerRegistry();
    }

    public final List<UriHandler> getHandlers(String host) {
        List<UriHandler> handlers = handlerMap.get(host);
        if (handlers == null) {
            HandlerClassProvider service = ServiceManager.getService(
                    HandlerClassProvider.class);
            if (service != null) {

                List<Class<UriHandler>> classList = service.getHandlerClasses(host);
                if (classList != null) {

                    handlers = new ArrayList<>();
                    for (Class<UriHandler> h : classList) {
                        // Generic types are erased at run time, so this check is what actually
                        // filters out listed classes that are not UriHandler subtypes.
                        if (UriHandler.class.isAssignableFrom(h)) {
                            try {
                                // Each class needs an accessible no-argument constructor; a class
                                // that fails is logged and skipped while the rest are still built.
                                handlers.add(h.newInstance());
                            } catch (IllegalAccessException | InstantiationException e) {
                                Logger3.logStackTrace(e);
                            }
                        }
                    }
                    // If every class was skipped, null is returned and nothing is cached, matching
                    // the case where no service exists.
                    if (handlers.size() < 1) {
                        return null;
                    }
                    handlerMap.put(host, handlers);
                    return handlers;

                }
            }
            return null;
        }
        return handlers;
    }

    public boolean dispatch(IntentDataWrapper operateIntent) {
        if (operateIntent == null || !operateIntent.hasUri()) {
            return false;
        }
        List<UriHandler> handlers = getHandlers(operateIntent.getHost());
        if (handlers == null) {
            return false;
        }

        boolean result = false;
        for (UriHandler handler : handlers) {
            SystemClock.currentThreadTimeMillis();

            // Uses |= instead of ||, so every handler runs even after one returns true. For
            // results false, true, false the outcome is true.
            result |= handler.handle(operateIntent);

        }
        return result;
    }

}
