/*
 * Defines what a page's helpers call on: through it they reach the activity, open further pages,
 * close the page, and put alerts or layer views over it, without touching the page stack
 * themselves.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.widget.ui.AlertView;

/**
 * What a page offers the code that works for it: its activity, opening another page (with a
 * request code for a result; -1 for none), showing and dismissing alerts over the page stack,
 * closing itself, and its name.
 */
public interface PageHost2 extends IPage {
    Activity getActivity();

    void openPage(Class<?> pageClass, CallbackBundle bundle, int requestCode);

    void show(AlertView alertView);

    void dismiss(AlertView alertView);

    void finish();

    /** The name reports know the page by. */
    String getPageTag();

    /** The page's view (its layout's root), null before it is set. */
    android.view.View getRootView();

    /** Shows a view over the page (e.g. a NoticeLayer) until removeLayer. */
    void addLayer(android.view.View layer);

    /**
     * Takes the same view that addLayer was given.
     */
    void removeLayer(android.view.View layer);
}
