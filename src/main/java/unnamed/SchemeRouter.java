/*
 * Dispatches an intent's link through a HandlerRegistry, taking the shared one on first use unless
 * one was assigned. isSchemeIntent tells which intents carry such a link.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Hands a link that names a host to the UriHandlers registered for that host (HandlerRegistry).
 */
public class SchemeRouter {
    public final Activity activity;
    public HandlerRegistry registry;

    public SchemeRouter(Activity activity) {
        this.activity = activity;
    }

    /** Called before each dispatch; takes the shared registry on first use. */
    public void init() {
        if (registry == null) {
            registry = HandlerRegistry.getInstance();
        }
    }

    /** A hierarchical link with a scheme and a host. */
    public static boolean isSchemeIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        return uri != null && uri.isHierarchical() && !TextUtils.isEmpty(uri.getScheme())
                && !TextUtils.isEmpty(uri.getHost());
    }

    public boolean handle(Intent intent) {
        init();
        // Returns whatever the registry's dispatch returns; handle itself does not check
        // isSchemeIntent.
        return registry.dispatch(new IntentDataWrapper(intent));
    }
}
