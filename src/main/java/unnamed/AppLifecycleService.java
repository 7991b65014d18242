package unnamed;

/**
 * A component told of the app's lifecycle (creation, foreground, background...): the component
 * contract under the name AppStateService is looked up by.
 */
public interface AppLifecycleService extends ServiceMarker {
}
