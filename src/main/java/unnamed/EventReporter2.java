/*
 * Contract for trace reporting of errors, loaded URLs and lifecycle, plus the trace id they belong
 * to.
 */
package unnamed;

/**
 * Reports trace events: error items (e.g. "appCrash" with the crash file md5, "webViewError"),
 * a web container's loaded url and lifecycle, under the app's trace id.
 */
public interface EventReporter2 {
    void reportError(ErrorReport report);

    String getAppTraceId();

    void reportLoadUrl(String url);

    void reportLifecycle(LifecycleEvent event);
}
