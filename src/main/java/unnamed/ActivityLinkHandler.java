/*
 * Handles an intent in one pass. It checks that the link is the app's own, builds the page path,
 * resolves a page class and asks the current router to start it. The result reports whether a page
 * was started.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the page an app link names: the link's host and path form the page path (e.g.
 * "scheme://order/detail?id=1" names "order/detail"), its query parameters become the page's
 * string arguments. A link is handled only when it is one of the app's own and a page is known
 * for its path.
 */
public class ActivityLinkHandler {
    public final Activity activity;

    public ActivityLinkHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean handle(Intent intent) {
        if (intent == null || !IntentDispatcher.isAppLink(intent)) {
            return false;
        }
        Uri uri = intent.getData();
        String path = pagePath(uri);
        Class<?> pageClass = PageFrameworkConfig.resolveClass(path);
        PageRouter router = PageRouter.getCurrent();
        // Either an unknown path or no current router leaves the link unhandled and starts
        // nothing.
        if (pageClass == null || router == null) {
            return false;
        }
        PageBundle bundle = new PageBundle();
        for (String name : uri.getQueryParameterNames()) {
            // Repeated query names collapse, because getQueryParameter gives the first value.
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return router.startPage(pageClass, bundle, -1) != null;
    }

    /** The host followed by the path, without a trailing slash. */
    static String pagePath(Uri uri) {
        String path = uri.getPath();
        String result = uri.getHost() + (path == null ? "" : path);
        // Only one trailing slash is cut. For example, host "order" with path "/detail/" gives
        // "order/detail", and a link with no path gives just the host.
        return result.endsWith("/") ? result.substring(0, result.length() - 1) : result;
    }
}
