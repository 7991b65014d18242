/*
 * Gives a host screen's root view and the container for each layer priority.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * The layers of a host screen: the root view set as the screen's content, and the group a
 * component adds its views to for a given priority.
 */
public interface LayerManager {
    ViewGroup getLayerView(int priority);

    ViewGroup getView();
}
