package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app's locating: one Amap location client, the last fix and the listeners that hear
 * each fix (all fixes, fixes for navigation, and GPS fixes alone).
 */
public class HistoryLocationManager {
    private static final HistoryLocationManager INSTANCE = new HistoryLocationManager();

    private final List<LocationListener2> locationListeners = new CopyOnWriteArrayList<>();
    private final List<LocationListener2> naviListeners = new CopyOnWriteArrayList<>();
    private final List<LocationListener2> gpsListeners = new CopyOnWriteArrayList<>();
    private final LocationRecord2 latestRecord = new LocationRecord2();
    private final LocationRecord2 rawRecord = new LocationRecord2();
    private final AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationClient client;
    private volatile RegeocodeAddress address;

    private final AMapLocationListener clientListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            onFix(location);
        }
    };

    public static HistoryLocationManager getInstance() {
        return INSTANCE;
    }

    final void onFix(AMapLocation location) {
        if (location == null || location.getErrorCode() != 0) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (this) {
            rawRecord.set(location, now);
            latestRecord.set(location, now);
        }
        LocationStatusManager.getInstance().setStatus(LocationStatusManager.STATUS_LOCATED);
        for (LocationListener2 listener : locationListeners) {
            listener.onLocationChanged(location);
        }
        for (LocationListener2 listener : naviListeners) {
            listener.onLocationChanged(location);
        }
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            for (LocationListener2 listener : gpsListeners) {
                listener.onLocationChanged(location);
            }
        }
    }

    private static Context context() {
        return ComponentManager.getInstance().getContext();
    }

    /**
     * Makes the location client; a second call keeps the first one.
     */
    public synchronized void init() {
        if (client != null) {
            return;
        }
        Context context = context();
        if (context == null) {
            return;
        }
        client = new AMapLocationClient(context);
        client.setLocationOption(option);
        client.setLocationListener(clientListener);
    }

    public synchronized void startLocating() {
        init();
        if (client == null) {
            return;
        }
        client.startLocation();
        if (client.isStarted() && latestRecord.getLocation() == null) {
            LocationStatusManager.getInstance().setStatus(LocationStatusManager.STATUS_LOCATING);
        }
    }

    public synchronized void stopLocating() {
        if (client != null) {
            client.stopLocation();
        }
        LocationStatusManager.getInstance().setStatus(LocationStatusManager.STATUS_STOPPED);
    }

    public synchronized void release() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
        locationListeners.clear();
        naviListeners.clear();
        gpsListeners.clear();
        latestRecord.set(null, 0L);
        rawRecord.set(null, 0L);
        LocationStatusManager.getInstance().setStatus(LocationStatusManager.STATUS_STOPPED);
    }

    /**
     * Locating goes on while the main view is paused: the driver's position is needed in the
     * background too.
     */
    public void onPause() {
    }

    public synchronized void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        option.setLocationMode(mode);
        if (client != null) {
            client.setLocationOption(option);
        }
    }

    /**
     * @return the last fix heard, or null before the first
     */
    public synchronized Location getCurrentLocation(boolean forAnalysis) {
        return latestRecord.getLocation();
    }

    /**
     * @return the last fix heard; before the first, the newest one the platform keeps
     */
    public synchronized Location getLastKnownLocation(boolean forAnalysis) {
        Location location = latestRecord.getLocation();
        if (location == null) {
            init();
            if (client != null) {
                location = client.getLastKnownLocation();
            }
        }
        return location;
    }

    public synchronized LocationRecord2 getLatestLocationRecord() {
        LocationRecord2 copy = new LocationRecord2();
        copy.set(latestRecord.getLocation(), latestRecord.getTimestamp());
        return copy;
    }

    public synchronized LocationRecord2 getLastRawRecord() {
        LocationRecord2 copy = new LocationRecord2();
        copy.set(rawRecord.getLocation(), rawRecord.getTimestamp());
        return copy;
    }

    /**
     * @return the address of the last fix, or null while none has been looked up
     */
    public RegeocodeAddress getAddress(boolean containPoi) {
        return address;
    }

    public String getCityName() {
        RegeocodeAddress current = address;
        return current == null || current.getCity() == null ? "" : current.getCity();
    }

    public String getAdCode() {
        RegeocodeAddress current = address;
        return current == null || current.getAdCode() == null ? "" : current.getAdCode();
    }

    public String getCityCode() {
        RegeocodeAddress current = address;
        return current == null || current.getCityCode() == null ? "" : current.getCityCode();
    }

    /**
     * @param capability a location provider's name, e.g. "gps"
     * @return whether the device has that provider
     */
    public boolean checkCapability(String capability) {
        Context context = context();
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && capability != null && manager.getAllProviders().contains(capability);
    }

    public void addLocationListener(LocationListener2 listener) {
        add(locationListeners, listener);
    }

    public void removeLocationListener(LocationListener2 listener) {
        locationListeners.remove(listener);
    }

    public void addNaviListener(LocationListener2 listener) {
        add(naviListeners, listener);
    }

    public void removeNaviListener(LocationListener2 listener) {
        naviListeners.remove(listener);
    }

    public void addGpsListener(LocationListener2 listener) {
        add(gpsListeners, listener);
    }

    public void removeGpsListener(LocationListener2 listener) {
        gpsListeners.remove(listener);
    }

    private static void add(List<LocationListener2> listeners, LocationListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
