/*
 * Each layer owns one view, returned by getView, and receives visibility and configuration changes
 * for that view.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

/**
 * A layer of the main screen that shows one view: told when it shows or hides, of configuration
 * changes, and asked first about back presses.
 */
public interface ViewLayer {
    View getView();

    void onVisibilityChanged(boolean isVisible);

    void onConfigurationChanged(Configuration newConfig);

    boolean onBackPressed();
}
