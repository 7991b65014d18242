/*
 * One call hands over the container; drawing the splash is left to the implementer.
 */
package unnamed;

import android.widget.FrameLayout;

/**
 * Gives the main view's splash container to whoever draws the splash there.
 */
public interface SplashViewService {
    void attach(FrameLayout container);
}
