/*
 * Keeps only the latest attached container; before any attach, or once the container is collected,
 * getContainer returns null, so callers must check it.
 */
package unnamed;

import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Holds the main view's splash container (weakly, so the activity can go) for whoever draws the
 * splash there.
 */
public class SplashViewServiceImpl implements SplashViewService {
    private WeakReference<FrameLayout> container = new WeakReference<>(null);

    @Override
    public void attach(FrameLayout container) {
        this.container = new WeakReference<>(container);
    }

    public FrameLayout getContainer() {
        return container.get();
    }
}
