/*
 * Sends one analytics event for each intent that carries a data uri, with the owner extra and the
 * uri in the event text.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

/** Logs each incoming link with the owner that sent it (event "native"/"intent"). */
public final class IntentTracker {
    private IntentTracker() {
    }

    public static void track(Intent intent) {
        // A null intent, or one without data, logs nothing; a missing owner extra shows up in the
        // text as owner=null.
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return;
        }
        Analytics.logEvent("native", "intent", "owner=" + intent.getStringExtra("owner") + " uri=" + uri);
    }
}
