package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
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
    /** Fixes kept for the order's driven trace while tracking is on, oldest first. */
    private static final int MAX_TRACE_SIZE = 100;
    private final Deque<Location> trace = new ArrayDeque<>();
    private boolean trackingEnabled;
    private volatile JsFunctionCallback uploadCallback;
    /** Recent fixes kept by the script's history config, oldest first. */
    private final Deque<Location> history = new ArrayDeque<>();
    private HistoryLocationConfig historyConfig;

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
            if (trackingEnabled) {
                if (trace.size() >= MAX_TRACE_SIZE) {
                    trace.pollFirst();
                }
                trace.addLast(location);
            }
            keepInHistory(location);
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

    /** Turning tracking off forgets the recorded trace. */
    public synchronized void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
        if (!enabled) {
            trace.clear();
        }
    }

    /** The recorded trace as SCTX trace locations, oldest first; empty when none. */
    public synchronized List<SCTXTraceLocation> getTraceLocations() {
        return toTraceLocations(trace);
    }

    private static List<SCTXTraceLocation> toTraceLocations(Iterable<Location> fixes) {
        List<SCTXTraceLocation> locations = new ArrayList<>();
        for (Location location : fixes) {
            SCTXTraceLocation point = new SCTXTraceLocation();
            point.setAccuracy(location.getAccuracy());
            point.setDirection(location.getBearing());
            point.setHeight(location.getAltitude());
            point.setLocatetime(location.getTime());
            point.setSpeed(location.getSpeed());
            point.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            locations.add(point);
        }
        return locations;
    }

    /**
     * Keeps the fix in the history when the config is on and the fix passes its filters; the
     * oldest fixes go once more than maxCount are kept or they lie more than maxTimeSpan before it.
     */
    private void keepInHistory(Location location) {
        HistoryLocationConfig config = historyConfig;
        if (config == null || !config.isEnabled() || location.getAccuracy() > config.getMaxAccuracy()) {
            return;
        }
        Location last = history.peekLast();
        if (last != null && (location.getTime() - last.getTime() < config.getMinInterval()
                || config.isFilterSameLocation() && last.getLatitude() == location.getLatitude()
                && last.getLongitude() == location.getLongitude())) {
            return;
        }
        history.addLast(location);
        while (!history.isEmpty() && (history.size() > config.getMaxCount()
                || location.getTime() - history.peekFirst().getTime() > config.getMaxTimeSpan())) {
            history.pollFirst();
        }
    }

    /** The latest fix (index 0) or an earlier kept one, as a track point; null when there is none. */
    public synchronized RouteSegment2 getSegment(int index) {
        Location location = null;
        if (index == 0) {
            location = latestRecord.getLocation();
        }
        if (location == null && index < history.size()) {
            location = new ArrayList<>(history).get(history.size() - 1 - index);
        }
        return location == null ? null : new RouteSegment2(location.getLatitude(), location.getLongitude());
    }

    public synchronized HistoryLocationConfig getConfig() {
        return historyConfig;
    }

    /** A new config applies to the fixes from now on; the ones kept so far stay. */
    public synchronized void setConfig(HistoryLocationConfig config) {
        historyConfig = config;
    }

    /** The newest kept fixes, at most the config's count, as SCTX trace locations, oldest first. */
    public synchronized List<SCTXTraceLocation> getLocations() {
        List<SCTXTraceLocation> locations = toTraceLocations(history);
        int count = historyConfig == null ? locations.size() : Math.min(historyConfig.getMaxCount(), locations.size());
        return locations.subList(locations.size() - count, locations.size());
    }

    /** The JS callback that hears each uploaded trace (set by configHistoryLocation), or null. */
    public JsFunctionCallback getUploadCallback() {
        return uploadCallback;
    }

    public void setCallback(JsFunctionCallback callback) {
        uploadCallback = callback;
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
