package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MapRouteTest {

    @Test
    public void driveRouteIsDrawnThroughItsPassPointAndRemoved() {
        MapController controller = new MapController(RuntimeEnvironment.getApplication());
        LatLng start = new LatLng(30.0, 120.0);
        LatLng end = new LatLng(30.2, 120.2);
        final DriveRouteResult[] result = new DriveRouteResult[1];
        RouteSearchHelper helper = new RouteSearchHelper(RuntimeEnvironment.getApplication());
        helper.getRouteSearch().setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override public void onDriveRouteSearched(DriveRouteResult r, int code) { result[0] = r; }
            @Override public void onBusRouteSearched(BusRouteResult r, int code) { }
            @Override public void onWalkRouteSearched(WalkRouteResult r, int code) { }
            @Override public void onRideRouteSearched(RideRouteResult r, int code) { }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(30.0, 120.0), new LatLonPoint(30.2, 120.2));
        helper.getRouteSearch().calculateDriveRouteAsyn(new RouteSearchHelper.DriveQuery(fromAndTo, 1,
                Collections.singletonList(new LatLonPoint(30.1, 120.05)), null, "").toQuery());
        shadowOf(Looper.getMainLooper()).idle();

        RouteOverlay overlay = new RouteOverlay(controller.getMap(), result[0].getPaths().get(0), start, end);
        overlay.addToMap();

        assertEquals(3, overlay.points.size());
        assertEquals(new LatLng(30.1, 120.05), overlay.points.get(1));
        // start, end and the pass point where the second step begins
        assertEquals(3, controller.getMap().getMapScreenMarkers().size());
        assertEquals(overlay.points, overlay.polyline.getPoints());

        overlay.remove();
        assertTrue(controller.getMap().getMapScreenMarkers().isEmpty());
        assertNull(overlay.polyline);
    }

    @Test
    public void locationLayerPassesFixesOnlyWhileStartedAndNotPaused() {
        MapController controller = new MapController(RuntimeEnvironment.getApplication());
        MapLayer layer = new MapLayer(RuntimeEnvironment.getApplication(), controller.getMap());
        layer.onLocationChanged(fix(30.0, 120.0));
        assertNull(controller.getMap().getMyLocation());

        layer.start();
        layer.onPause();
        layer.onLocationChanged(fix(30.0, 120.0));
        assertNull(controller.getMap().getMyLocation());

        layer.onResume();
        layer.onLocationChanged(fix(31.0, 121.0));
        assertEquals(31.0, controller.getMap().getMyLocation().getLatitude(), 0);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
}
