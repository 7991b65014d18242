/*
 * Maps a route string to the JsAction subclass that handles it.
 */
package unnamed;

public interface RouteResolver {
    Class<? extends JsAction> resolveRoute(String route);
}
