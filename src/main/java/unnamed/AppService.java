package unnamed;

/**
 * A service of the app that is also one of its components (told of the app's lifecycle).
 */
public interface AppService extends ServiceMarker {
}
