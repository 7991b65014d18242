/*
 * Serves as both the map's LocationSource and a LocationService listener. The constructor
 * registers it as the map's source; the map hands it an OnLocationChangedListener on activate and
 * takes it back on deactivate. A fix from the service is forwarded only while that listener is
 * held and paused is false. start and stop switch the map's my-location layer, while pause,
 * onPause and onResume only change the flag. onDestroy turns the layer off and unregisters the
 * source.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * The my-location layer of the main map. The host registers it with LocationService, which hands
 * it each fix; while the layer is started and not paused it passes the fix on to the map's
 * my-location layer, whose style setMode picks (a MyLocationStyle type).
 */
public class MapLayer implements LocationListener2, LocationSource {
    public final Context context;
    public final AMap map;
    public LocationSource.OnLocationChangedListener mapListener;
    public boolean paused;

    public MapLayer(Context context, AMap map) {
        this.context = context;
        this.map = map;
        map.setLocationSource(this);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mapListener = listener;
    }

    @Override
    public void deactivate() {
        mapListener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix that arrives before activate, after deactivate or while paused is dropped, not
        // queued.
        if (location != null && !paused && mapListener != null) {
            mapListener.onLocationChanged(location);
        }
    }

    public void start() {
        paused = false;
        map.setMyLocationEnabled(true);
    }

    public void stop() {
        map.setMyLocationEnabled(false);
    }

    public void pause() {
        paused = true;
    }

    public void setMode(int mode) {
        map.setMyLocationStyle(new MyLocationStyle().myLocationType(mode));
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        stop();
        map.setLocationSource(null);
    }
}
