/*
 * Starts an intent from the main map activity, the only host used here, so that activity is the
 * context the intent runs from.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valdevia.global.AMapAppGlobal;

/**
 * Navigation from a host screen (ActivityHost.getNavigator). {@link #start} opens a page from an
 * intent (its data names the page) on the main screen.
 */
public interface Navigator {
    /**
     * Starts the intent from the main screen, which opens links of the app's own scheme inside
     * the app; nothing happens without a main screen.
     */
    static void start(Intent intent) {
        Activity host = AMapAppGlobal.getNewMapActivity();
        // With no main activity the intent is dropped, and the caller gets no sign of it.
        if (host != null) {
            host.startActivity(intent);
        }
    }
}
