/*
 * Builds a Bundle from the marker object and sends it through the ActivityHooks that
 * ServiceLocator2 returns. When no hooks service is found, the tap is dropped.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.Map;

/**
 * A tap on a main-view marker goes to the components as the event "markerClick"; a marker whose
 * object is a Map carries its "handle" along, as the map engine's own markers do.
 */
public class MarkerClickServiceImpl implements MarkerClickService {
    @Override
    public void handleMarkerClick(View mapView, Object markerObject) {
        Bundle bundle = new Bundle();
        if (markerObject instanceof Map) {
            Object handle = ((Map<?, ?>) markerObject).get("handle");
            if (handle != null) {
                // A non-Map object or a missing handle leaves the bundle empty; the handle is
                // stored as text, so an Integer 7 becomes "7".
                bundle.putString("handle", String.valueOf(handle));
            }
        }
        ActivityHooks hooks = ServiceLocator2.getService(ActivityHooks.class);
        if (hooks != null) {
            hooks.dispatchEvent(null, "markerClick", bundle);
        }
    }
}
