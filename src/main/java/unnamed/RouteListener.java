package unnamed;

/**
 * Listener handed to NavService.registerListener. No caller in the app uses it, so it has no
 * members yet.
 */
public interface RouteListener {
}
