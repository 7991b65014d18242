/*
 * A page hands a view and a slot id to onView; dismissView later takes the same id to remove
 * whatever that slot holds.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

/**
 * The main screen as AJX pages see it: it shows views they hand over in its slots (0 bottom
 * view, 1 custom view, 2 full-screen popup, 3 top bar) and removes them again, opens the app's
 * own links, and is told when the user leaves a page stack or the app. Page events it does not
 * act on (close, speech text, status) are ignored.
 */
public interface ViewHost extends AjxPageCallback {
    boolean isPaused();

    void openSchemeIntent(Intent intent);

    void onExitApp();

    void onExitPageStack(String path);

    @Override
    void onView(int id, View view);

    /**
     * Takes the same slot id that onView received, using the slot numbers listed above.
     */
    void dismissView(int id);

    @Override
    default void onClose() {
    }

    @Override
    default void onSpeak(String text) {
    }

    @Override
    default void onStatus(int status) {
    }
}
