/*
 * Routes an Intent whose data URI has a host to an ActivityLinkHandler first and, if that
 * declines, to an UpdateChecker; the constructor builds both for the same Activity. The handling
 * flag is raised only for the span of that hand-off and cleared in a finally block, even if a
 * handler throws. isAppLink separately checks a URI's scheme against the app scheme or
 * DeviceInfoUtils.defaultKey.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class IntentDispatcher {
    public static final String scheme = UriConstants.APP_SCHEME;
    public UpdateChecker secondaryHandler;
    public ActivityLinkHandler primaryHandler;
    /** True while an intent is being handled. */
    public boolean handling = false;

    public boolean isHandling() {
        return handling;
    }

    public boolean dispatchIntent(Intent intent) {
        return handleIntent(intent);
    }

    /**
     * Opaque URIs are rejected, and intent itself must not be null.
     */
    public static boolean isAppLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        return uri.isHierarchical()
                && (TextUtils.equals(uri.getScheme(), scheme) || TextUtils.equals(DeviceInfoUtils.defaultKey, uri.getScheme()));
    }

    public final boolean handleIntent(Intent intent) {
        // A null intent carries no URI.
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return false;
        }

        // A URI without a host is not dispatched, and handling stays false.
        if (TextUtils.isEmpty(uri.getHost())) {
            return false;
        }

        this.handling = true;
        try {
            if (this.primaryHandler != null && this.primaryHandler.handle(intent)) {
                return true;
            }

            // Reached when primaryHandler is null or returns false; the update checker's answer
            // becomes the result.
            return this.secondaryHandler.checkUpdate(intent);
        } finally {
            this.handling = false;
        }
    }

    public IntentDispatcher(Activity activity) {
        this.primaryHandler = new ActivityLinkHandler(activity);
        this.secondaryHandler = new UpdateChecker(activity);
    }

}
