/*
 * Lets code that needs the main map reach its controller and its container layout without knowing
 * the screen's class.
 */
package unnamed;

import android.widget.RelativeLayout;

/**
 * A screen that shows the main map: its controller, and the layout the map view sits in.
 */
public interface MapHost {
    MapController getMapController();

    RelativeLayout getSctxView();
}
