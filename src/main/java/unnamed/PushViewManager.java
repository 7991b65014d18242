/*
 * Keeps one manager for the push layer, which each init replaces. A paused flag keeps the layer
 * gone while paused and visible otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows in-app push views in the main screen's push layer; they are hidden while the screen is
 * paused and shown again on resume.
 */
public final class PushViewManager {
    private static PushViewManager instance;
    private final ViewGroup layer;
    private boolean paused = false;

    private PushViewManager(ViewGroup layer) {
        this.layer = layer;
    }

    public static synchronized void init(ViewGroup layer) {
        instance = new PushViewManager(layer);
    }

    /** The manager made by {@link #init}; one without a layer before that. */
    public static synchronized PushViewManager getInstance() {
        if (instance == null) {
            // A manager without a layer does nothing in show, dismiss or the pause calls, and it
            // stays in place until init replaces it.
            instance = new PushViewManager(null);
        }
        return instance;
    }

    public void show(View view) {
        if (layer != null && view != null) {
            layer.addView(view);
            // A view added while paused leaves the layer GONE, so it appears only on resume.
            layer.setVisibility(paused ? View.GONE : View.VISIBLE);
        }
    }

    public void dismiss(View view) {
        if (layer != null && view != null) {
            // The layer's visibility is left as it is, even when the last view goes.
            layer.removeView(view);
        }
    }

    public void onPause() {
        paused = true;
        if (layer != null) {
            layer.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        paused = false;
        if (layer != null) {
            layer.setVisibility(View.VISIBLE);
        }
    }
}
