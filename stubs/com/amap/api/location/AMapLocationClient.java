// Stands in for the Amap location SDK's AMapLocationClient (not served, device-backed): hands on to
// the platform's LocationManager. Hight_Accuracy uses the GPS and network providers, Device_Sensors
// GPS alone, Battery_Saving the network alone. Without the location permission start does nothing.
package com.amap.api.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocationListener target = listener;
            if (target != null && location != null) {
                target.onLocationChanged(new AMapLocation(location));
            }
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

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean permitted() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    @SuppressLint("MissingPermission")
    public synchronized void startLocation() {
        LocationManager manager = manager();
        if (started || manager == null || !permitted()) {
            return;
        }
        List<String> enabled = manager.getProviders(true);
        for (String provider : providers()) {
            if (enabled.contains(provider)) {
                manager.requestLocationUpdates(provider, option.getInterval(), 0f, platformListener, Looper.getMainLooper());
                started = true;
            }
        }
    }

    public synchronized void stopLocation() {
        LocationManager manager = manager();
        if (started && manager != null) {
            manager.removeUpdates(platformListener);
        }
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * @return the newest fix the platform keeps for this client's providers, or null
     */
    @SuppressLint("MissingPermission")
    public AMapLocation getLastKnownLocation() {
        LocationManager manager = manager();
        if (manager == null || !permitted()) {
            return null;
        }
        Location newest = null;
        for (String provider : providers()) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
        }
        return newest == null ? null : new AMapLocation(newest);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
