/*
 * Keeps one process-wide table from action names to classes, which every instance resolves from.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The RouteResolver the app registers at its start: action names an H5 page calls, each mapped to
 * its JsAction class (filled by com.valdevia.app.JsActionRegistration).
 */
public class JsActionRoutes implements RouteResolver {
    private static final Map<String, Class<? extends JsAction>> ROUTES = new HashMap<>();

    public static synchronized void add(String route, Class<? extends JsAction> actionClass) {
        ROUTES.put(route, actionClass);
    }

    @Override
    public Class<? extends JsAction> resolveRoute(String route) {
        // add locks the class object, the same lock taken here, so a lookup sees every finished
        // add. A repeated name replaces its class, and an unknown name resolves to null.
        synchronized (JsActionRoutes.class) {
            return ROUTES.get(route);
        }
    }
}
