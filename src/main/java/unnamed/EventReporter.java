/*
 * Contract for page reporting: the URL shown, lifecycle, errors and trace events.
 */
package unnamed;

/**
 * Reports page events: the URL a page shows, its container lifecycle and errors; and the app's
 * trace events.
 */
public interface EventReporter {
    void recordUrl(String url);

    void reportLifecycle(LifecycleEvent event);

    void reportError(ErrorReport report);

    void report(TraceEvent event);
}
