/*
 * A single callback; the marker object arrives untyped, so implementers check its type.
 */
package unnamed;

import android.view.View;

/**
 * Handles a tap on a map marker of the main view.
 */
public interface MarkerClickService {
    void handleMarkerClick(View mapView, Object markerObject);
}
