package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location from the platform's LocationManager (GPS and network providers), until the Amap-based
 * service can run. Locating needs the location permission; without it start does nothing.
 */
public class PlatformLocationService implements LocationService {
    private static final long MIN_INTERVAL_MS = 2000L;

    private final List<LocationListener2> listeners = new CopyOnWriteArrayList<>();
    private volatile Location lastLocation;
    private boolean locating;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    final void onFix(Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        for (LocationListener2 listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    private static Context context() {
        return ComponentManager.getInstance().getContext();
    }

    private static LocationManager manager() {
        Context context = context();
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean permitted() {
        Context context = context();
        return context != null
                && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void startLocating() {
        LocationManager manager = manager();
        if (locating || manager == null || !permitted()) {
            return;
        }
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                manager.requestLocationUpdates(provider, MIN_INTERVAL_MS, 0f, platformListener, Looper.getMainLooper());
                locating = true;
            }
        }
    }

    @Override
    public synchronized void stopLocating() {
        LocationManager manager = manager();
        if (locating && manager != null) {
            manager.removeUpdates(platformListener);
        }
        locating = false;
    }

    @Override
    public void release() {
        stopLocating();
        listeners.clear();
    }

    @Override
    public void addLocationListener(LocationListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeLocationListener(LocationListener2 listener) {
        listeners.remove(listener);
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnownLocation(boolean forAnalysis) {
        if (lastLocation == null && permitted()) {
            LocationManager manager = manager();
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                        lastLocation = known;
                    }
                }
            }
        }
        return lastLocation;
    }
}
