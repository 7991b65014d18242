/*
 * Gathers location fixes from two sources and turns them into caches, listener callbacks, address
 * lookups and analytics records. Platform fixes come through systemListener, which is handed to
 * LocationSdkManager; they update locationCache and go to sdkListeners and the one-shot
 * callbackListeners. AMap client fixes go through amapListener; they are sampled into upload
 * batches, filtered into recentLocations, stored in trackCache and passed to trackListeners and
 * the one-shot updateListeners. startLocationSdk starts both sources and a HandlerThread, and
 * runOnWorker sends GpsStatusMonitor work to that thread, buffering tasks until its looper exists.
 * Reverse geocoding and POI search block, so callers must use a background thread, and successful
 * lookups save the ad code with a timestamp for later reads.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationManager2 implements LocationApi {
    /**
     * Set by startLocation and cleared by stopLocation, so a second startLocation call while
     * running does nothing.
     */
    public boolean running;
    public AMapLocationListener amapListener;
    public final LocationOptionBuilder amapOption;
    /**
     * Copied from cloud config in the constructor and refreshed by the config change listener
     * registered there.
     */
    public boolean errorReportEnabled;
    /**
     * One flag per reportable error code; nothing shown resets them, so each code is logged at
     * most once per manager instance.
     */
    public boolean reported6;
    public boolean reported8;
    public boolean reported20;
    public GeocodeSearch geocodeSearch;
    public AMapLocationClient locationClient;
    public boolean started;
    /**
     * Filled by systemListener on each platform fix and read first by the getters that return a
     * position.
     */
    public final LocationRecord2 locationCache;
    public JsFunctionCallback jsCallback;
    /**
     * Settings for filterLocation; while this is null or disabled, recentLocations and
     * lastLocation are never updated.
     */
    public HistoryLocationConfig locationCallback;
    public LocationListener systemListener;
    public final List<LocationListener2> sdkListeners;
    public final List<LocationListener2> trackListeners;
    /**
     * One-shot listeners: systemListener calls them on the next platform fix and then empties the
     * list.
     */
    public final List<LocationListener2> callbackListeners;
    /**
     * One-shot listeners: the AMap listener calls them on the next fix with error code 0 and then
     * empties the list.
     */
    public final List<LocationListener2> updateListeners;
    public PhoneStateListener signalListener;
    /**
     * Updated only with AMap fixes that report error code 0.
     */
    public final LocationRecord2 trackCache;
    /**
     * Written only on API levels below 22, where the signal strength listener is registered.
     */
    public int signalDbm;
    public TelephonyManager telephonyManager;
    /**
     * Bounded history kept by filterLocation and copied out by getTraceLocations; a concurrent
     * queue because it is read and written from different callers.
     */
    public final Queue<AMapLocation> recentLocations;
    /**
     * Time and fix of the last entry that filterLocation accepted, used for its minimum interval
     * and duplicate checks.
     */
    public long lastLocationTime;
    public AMapLocation lastLocation;
    public final LocationScanner cloudHelper;
    public GpsStatusMonitor locationWorker;
    /**
     * Null until LocationThread's looper is prepared; runOnWorker and release read it under the
     * pendingTasks lock.
     */
    public Handler handler = null;
    public LocationThread workerThread = null;
    /**
     * Tasks waiting for the worker handler; the list also serves as the lock for handler,
     * workerThread and itself.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * In-memory ad code from the last successful address lookup; checked before the saved
     * preference copy.
     */
    public String cachedAdCode;
    /**
     * Sampling counter for uploadLocationLog, cycling through 1, 2 and 3.
     */
    public int locationCounter = 0;
    /**
     * Captured at construction so getInstance can see that the running application has changed.
     */
    public final Application application = AMapAppGlobal.getApplication();
    public static LocationManager2 instance;

    /**
     * The app's location manager, made on first use for the running application; a new
     * application in the same process gets a new one.
     */
    public static synchronized LocationManager2 getInstance() {
        if (instance == null || instance.application != AMapAppGlobal.getApplication()) {
            instance = new LocationManager2();
        }
        return instance;
    }

    @Override
    public String getAdCode() {
        // Runs a full reverse geocode of the current position. It must be called off the main
        // thread, and a successful call also refreshes the cached ad code.
        RegeocodeAddress address = getCurrentAddress(true);
        return address != null ? address.getAdCode() : null;
    }

    @Override
    public String getCityCode() {
        RegeocodeAddress address = getCurrentAddress(true);
        return address != null ? address.getCityCode() : null;
    }

    public String getCityName() {
        RegeocodeAddress address = getCurrentAddress(true);
        return address != null ? address.getCity() : null;
    }

    @Override
    public synchronized void init() {
        // Zero is the granted result; without fine location permission neither the location
        // sources nor the worker thread are started.
        if (ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        startLocationSdk();
        startLocation();
    }

    @Override
    public String getCachedAdCode() {
        // The in-memory value is only set by getCurrentAddress in this process; otherwise the
        // saved copy is read.
        if (!TextUtils.isEmpty(cachedAdCode)) {
            return cachedAdCode;
        }
        PreferenceStore2 preferenceStore = ServiceLocator2.getService(PreferenceService.class).get("sp_key_cache_adcode_name");
        String adcode = preferenceStore.getString("sp_key_cache_adcode", "");
        long cacheTime = preferenceStore.getLong("sp_key_cache_adcode_time", 0L);
        long currentTime = System.currentTimeMillis();
        int expireHour = NaviCloudConfig.getAdCodeCacheExpireHour();
        // Converts the configured hours to milliseconds; with 24 hours the limit is 24 * 3,600,000
        // = 86,400,000 ms.
        long expireTime = expireHour * 60 * 60 * 1000L;
        // When nothing was ever saved, cacheTime defaults to 0, so the age is the whole current
        // epoch time and null is returned for any realistic expiry.
        if (currentTime - cacheTime > expireTime) {
            return null;
        }
        return adcode;
    }

    @Override
    public RegeocodeAddress regeocode(boolean containPoi, LatLonPoint latLonPoint) {
        // getFromLocation is a synchronous network call, so a main-thread call fails fast here
        // rather than blocking the UI.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("location thread error");
        }

        // Searches within 200 metres of the point and passes the coordinate type string the
        // geocoder expects.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f, "autonavi");
        if (containPoi) {
            query.setPoiType("190500");
        }

        try {
            RegeocodeAddress address = geocodeSearch.getFromLocation(query);
            return address;
        } catch (AMapException exception) {
            return null;
        }
    }

    @Override
    public void removeTrackListener(LocationListener2 listener) {
        if (listener == null) {
            return;
        }
        trackListeners.remove(listener);
    }

    @Override
    public void setLocationCallback(HistoryLocationConfig config) {
        locationCallback = config;
    }

    // Queues the task until the worker thread's handler is ready
    public final void runOnWorker(Runnable task) {
        // The handler check and the add happen under the same lock that onLooperPrepared holds
        // while draining, so a task cannot be added just after the drain and then never run.
        synchronized (pendingTasks) {
            if (handler == null) {
                pendingTasks.add(task);
                return;
            }
            handler.post(task);
        }
    }

    @Override
    public void setJsCallback(JsFunctionCallback callback) {
        jsCallback = callback;
    }

    @Override
    public void saveLastLocation() {
        Location location = locationCache.getLocation();
        if (location == null) {
            return;
        }
        PreferenceStore2 preferenceStore = ServiceLocator2.getService(PreferenceService.class).get("SharedPreferences");
        SharedPreferences.Editor editor2 = preferenceStore.edit();
        // Coordinates are stored as floats. Near latitude 39.9 a float step is about 0.0000038
        // degrees, so the saved point can be off by a few decimetres. The key spellings must match
        // getCachedLocation or saved points are no longer found.
        editor2.putFloat("sp_key_cache_latitude", (float) location.getLatitude()).putFloat("sp_key_cache_lontitude", (float) location.getLongitude()).apply();
    }

    public Location getCachedLocation() {
        PreferenceStore2 preferenceStore = ServiceLocator2.getService(PreferenceService.class).get(StorageType.SharedPreferences.toString());
        // Callers use the has_location extra to tell a saved point from the 0,0 defaults used when
        // nothing was saved.
        boolean hasLocation = preferenceStore.contains("sp_key_cache_latitude") && preferenceStore.contains("sp_key_cache_lontitude");
        double latitude = preferenceStore.getFloat("sp_key_cache_latitude", 0.0f);
        double longitude = preferenceStore.getFloat("sp_key_cache_lontitude", 0.0f);
        // Always returns a new Location with an empty provider, even when no point has been saved.
        Location location = new Location("");
        Bundle bundle = location.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("has_location", hasLocation);
        location.setExtras(bundle);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Override
    public String getCloudConfig() {
        return cloudHelper.getCellsJson();
    }

    @Override
    public void setSimulate(boolean ignored) {
    }

    @Override
    public void removeSdkListener(LocationListener2 listener) {
        if (listener == null) {
            return;
        }
        sdkListeners.remove(listener);
    }

    public void startLocationSdk() {
        // The setup runs once until release clears started; a repeat call only sets the flag
        // again.
        if (!started) {
            String customContent = NaviCloudConfig.getAMapNaviCustomCloudContent();
            try {
                JSONObject json = new JSONObject();
                json.put("actionCode", "111201002");
                json.put("value", "AMapNaviCustomCloud result:success");
                // A logging failure is ignored so that it cannot stop the SDK from starting.
                ServiceLocator2.getService(LogService.class).recordKeyValue("initMapView", json.toString());
            } catch (Exception ignored) {
            }
            // When the cloud config gives no custom content, the built-in default string is
            // applied instead.
            if (TextUtils.isEmpty(customContent)) {
                customContent = "==QfzojI0B3bflXYsBnchNmIsMjOi4WahJHdzVmcfRWYvJ3buJCL9JjLwojItlHciwSM6ICbsFmI7pjIu9WazVnZfdXY5JCLzojIyQHcv91ZulmbyVHdiwyM6IiM0B3bfxWZu5Wd0JCLzojI0B3bfxWZu5Wd0JCL9BjOi4USEJCLwojIEdkTSJCLwojIT1UWiwCM6IiVNBlIsAjOikkUONlIsAjOiU0QTJCLyojIQ1UTiwCM6IiUJVkIsAjOiI1VTJCLwojION0UTJCLwojIQ1ESiwCM6ICRBhkIsEjOiYETHNlIsAjOiI1VOJCLiAjLyIiOiIVRW9lIsAjOiMVTBJCLwojINdkTTJCLwojIB10UiwCM6IyUPNkIsAjOi0UWQJCLdljN2EDNyQzMxwSOzUTM0IDNzEDL3MTNxQjM0MTMbpjIHlkRO90QfJCLwojIJl1UiwCM6ICUTFkIsAjOiQUWQJCLwojIS5EViwCM6ICRH50QiwCM6ISVMxkIsAjOiUERSJCLwojIQB1UiwCM6ISSExkIsAjOi40QTRlIsAjOikkUVJCLwojITB1RiwCM6IyQUVlIsAjOiYVTZJCLwojIU1UWiwCM6ISQUNlIsAjOiIlVFJye6IiMrNWYiRXZn9lcrNmIsMjOiUGd19mclJ3Xp9WYfVGd19mciwyM6Iyay92dfJHZ2JCL9djOiUGc5R3dhlnIsIiI6IiclZnI7pjI3FWeflXY3RHblJmIscjOiIzdhl3Xy52ciwyM6Iiclh2Y0l2dz91ay92d0VmbiwyM6IibvlGdhdWa2FmbflmZpdnIsMjOiQXatlGbfVGbpR3XzBXciwSf4IzMzgDN4YjM6ICRH5kUiwCOyMzM4QDO2IjOiMVTZJCL4IzMzgDN4YjM6IiUORlIsgjMzMDO0gjNyojIOFETiwCOyMzM4QDO2IjOiQ0RONkIsgjMzMDO0gjNyojIFN0UiwCOyMzM4QDO2IjOiAFUTJCL4IzMzgDN4YjM6ISSExkIsgjMzMDO0gjNyojISd1UiwCOyMzM4QDO2IjOiMFUHJCL4IzMzgDN4YjM6ICRH5kIsgjMzMDO0gjNyojIQ1ESiwCOyMzM4QDO2IjOiQUQIJCLwMzMzgDN4YjM6IiRMd0UiwCOyMzM4QDO2IjOiI1VOJCL4IzMzgDN4YjM6ISTH50UiwCOyMzM4QDO2IjOiEUTTJCL4IzMzgDN4YjM6IyUPNkIsgjMzMDO0gjNyojIW1UWiwCOyMzM4QDO2IjOiQVTZJCL4IzMzgDN4YjM6ISQUNlIsgjMzMDO0gjNyojISZVRiwiN1QTNzQDO2IjOiQVSMJCL2UDN1MDN4YjM6ICRSJkIsYTN0UzM0gjNyojIW9UTiwiN1QTNzQDO2IjOiQ0MBJCL2UDN1MDN4YjM6ISRNRlIsYTN0UzM0gjNyojION0UTJCL2UDN1MDN4YjM6ISTTNlIsYTN0UzM0gjNyojIWN1RiwiN1QTNzQDO2IjOiYEVQVlIsYTN0UzM0gjNyojIId0RiwiN1QTNzQDO2IjOi4USEJCL2UDN1MDN4YjM6IyQH1kIsYTN0UzM0gjNyojID1kTiwiN1QTNzQDO2IjOiEUTOJCL2UDN1MDN4YjM6IyUI9EViwiN1QTNzQDO2IjOik0UJJCL2UDN1MDN4YjM6ICVS9kIsYTN0UzM0gjNyojIJJFRWJCL2UDN1MDN4YjM6ICVFNlIsYTN0UzM0gjNyojITh0TTJCL2UDN1MDN4YjM6ISTH5kIsYTN0UzM0gjNyojIQ1UTiwiN1QTNzQDO2IjOi0ENXJCL2UDN1MDN4YjM6IiQDBlIsYTN0UzM0gjNyojIEF0RiwiN1QTNzQDO2IjOiMUTNJCLiAjLxIiOiIXZ2JCL2UDN1MDN4YjM6IiUZdkIsYTN0UzM0gjNyojIWRUTiwiN1QTNzQDO2IjOiMFTTJCL2UDN1MDN4YjM6ICVQVlIsYTN0UzM0gjNyojISx0UiwiN1QTNzQDO2IjOiIFSNJCL2UDN1MDN4YjM6ICVIdkIsYTN0UzM0gjNyojION0UUJCL2UDN1MDN4YjM6IiUINkIsYTN0UzM0gjNyojIPRUQiwiN1QTNzQDO2IjOi8ETDJCL2UDN1MDN4YjM6IyUQNkIsYTN0UzM0gjNyojITJFRiwiN1QTNzQDO2IjOiIFUBJCL2UDN1MDN4YjM6IyUDNlIsYTN0UzM0gjNyojIQN0UiwiN1QTNzQDO2IjOiQkUOJCL2UDN1MDN4YjM6IiRMdkIsYTN0UzM0gjNyojIIRVQQJye6IyZvx2Xyt2YiwyM6ISZsdmbh91ay92d0VmbiwyM6IiMrNWYyR3XrJ3b3RXZuJCLzojIrNWYyR3XrJ3b3RXZuJCLzojIyIXZoNGdpd3cf9Gd1F2XrJ3b3RXZuJCLzojIyVGajRXa3N3XvRXdh91ay92d0VmbiwyM6Iibvt2YlJHZhVGZflmZpdnIscjOicXZu91dhl3Xy9mcyVmIscjOiQHcv91dhl3Xy9mcyVmIsMjOiUGd19mclJ3XkF2byBXasNnIsMjOiwWYudWaz91ahV2dfRncvBXZyJye";
            }
            SdkHelper.getInstance().applyCustomConfig(customContent);
            DriverRouteManager.setDebugEnabled(NaviCloudConfig.isSdkDebugEnabled(), false);
            // Hands systemListener to LocationSdkManager; this is the path by which locationCache
            // and the platform listeners are fed.
            LocationSdkManager.getInstance().start(AMapAppGlobal.getApplication(), systemListener);
            locationClient.startLocation();
            cloudHelper.startGpsUpdates();
            // Creating the thread under the pendingTasks lock keeps it in step with runOnWorker.
            // release does not clear workerThread, so a later restart keeps using the same thread.
            synchronized (pendingTasks) {
                if (workerThread == null) {
                    LocationThread thread = new LocationThread("LocationSDK");
                    workerThread = thread;
                    thread.start();
                }
            }
        }
        started = true;
    }

    @Override
    public boolean applyCloudConfig(String configStr) {
        // Empty input returns false without touching the scanner; unparsable JSON is logged and
        // also returns false.
        if (TextUtils.isEmpty(configStr)) {
            return false;
        }

        try {
            JSONObject config = new JSONObject(configStr);
            return cloudHelper.sendExtraCommands(config);
        } catch (Exception exception) {
            Logger2.logStackTrace(exception);
        }

        return false;
    }

    // Reports each of the error codes 6, 8 and 20 at most once
    public final void reportErrorCode(int errorCode, AMapLocation location) {
        if (errorReportEnabled) {
            // Returns unless the code is 6, 8 or 20 and not yet reported. For example, code 8 seen
            // first gets through and sets reported8, a second 8 returns here, and code 4 matches
            // none of the three and returns.
            if ((errorCode != 6 || reported6) && (errorCode != 8 || reported8) && (errorCode != 20 || reported20)) {
                return;
            }
            if (errorCode == 6) {
                reported6 = true;
            } else if (errorCode == 8) {
                reported8 = true;
            } else {
                reported20 = true;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("e", errorCode);
                // Code 20 sends the SDK's error info; codes 6 and 8 send the location detail
                // instead.
                if (errorCode == 20) {
                    jsonObject.put("detail", location.getErrorInfo());
                } else {
                    jsonObject.put("detail", location.getLocationDetail());
                }

                LogService logService = ServiceLocator2.getService(LogService.class);
                logService.recordKeyValue("LocationSdkError", jsonObject.toString());
            } catch (JSONException exception) {
                ErrorReporter4.report(exception);
            }
        }
    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        // Skips resetting the client option when the requested mode equals the current one.
        if (amapOption.build().getLocationMode().compareTo(mode) == 0) {
            return;
        }
        amapOption.setLocationMode(mode);
        locationClient.setLocationOption(amapOption.build());
    }

    @Override
    public void addTrackListener(LocationListener2 listener) {
        if (listener == null) {
            return;
        }
        trackListeners.add(listener);
    }

    @Override
    public RouteSegment2 getCachedLatLng(int minutes) {
        // The freshness check uses the live cache, or else the client's last known fix.
        Location location = locationCache.getLocation();
        if (location == null) {
            location = locationClient.getLastKnownLocation();
        }
        long locationTime = 0L;
        if (location != null) {
            locationTime = location.getTime();
        }
        // A non-positive minutes value turns the age check off. With minutes = 5 the limit is
        // 300,000 ms. With no fix at all, locationTime stays 0 and null is returned whenever
        // minutes > 0.
        if (minutes > 0 && System.currentTimeMillis() - locationTime > minutes * 60 * 1000) {
            return null;
        }
        // Reached with no fix only when minutes <= 0; the result can then come from the map camera
        // or the saved point.
        location = getBestLocation(true);
        if (location != null) {
            RouteSegment2 segment = new RouteSegment2(location.getLatitude(), location.getLongitude());
            return segment;
        }
        return null;
    }

    @Override
    public Location getBestLocation(boolean canReturnMap) {
        Location location = locationCache.getLocation();
        if (location == null) {
            location = locationClient.getLastKnownLocation();
        }

        // Fallback order is live cache, client last known fix, map camera target, then the saved
        // preference point. With canReturnMap false the result can be null.
        if (location == null && canReturnMap) {
            NaviViewWrapper naviViewWrapper = ((MapManager3) MapManager.get()).getNaviViewWrapper();
            AMap mapView = naviViewWrapper != null ? naviViewWrapper.getMap() : null;
            // A camera-derived position is labelled with the network provider; it is replaced by
            // the saved point when the map or its target is missing.
            location = new Location("network");
            if (mapView != null) {
                LatLng temp = mapView.getCameraPosition().target;
                if (temp != null) {
                    location.setLatitude(temp.latitude);
                    location.setLongitude(temp.longitude);
                } else {
                    location = getCachedLocation();
                }
            } else {
                location = getCachedLocation();
            }
        }
        return location;
    }

    @Override
    public synchronized void stopLocation() {
        running = false;
        // Sends the stop to the worker thread so GpsStatusMonitor is only used on its own looper;
        // before the thread is ready, the task waits in pendingTasks.
        runOnWorker(() -> onWorkerStop());
        locationClient.stopLocation();
        cloudHelper.stopGpsUpdates();
    }

    @Override
    public String getCloudCity() {
        return cloudHelper.getWifiJson();
    }

    @Override
    public RegeocodeAddress regeocodeLatLng(double longitude, double latitude) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("location thread error");
        }

        // The signature takes longitude first, but LatLonPoint takes latitude first, so the
        // arguments are swapped here. The radius is 200 metres.
        RegeocodeRequest request = new RegeocodeRequest(new LatLonPoint(latitude, longitude), 200.0f, "autonavi");
        // Requests the full result set rather than the basic address only.
        request.setExtensions("all");

        try {
            RegeocodeAddress regeocodeAddress = geocodeSearch.getFromLocation(request.build());
            return regeocodeAddress;
        } catch (AMapException exception) {
            // Failures are sent to analytics and logged, and the caller gets null.
            reportSdkException(exception);
            Logger2.logStackTrace(exception);
            return null;
        }
    }

    @Override
    public PoiResult searchPoi(String cityName, String keyword, int page) {
        // An empty city or keyword returns null at once, without the main-thread check.
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(keyword)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException("location thread error");
            }

            PoiSearchTask.QueryBuilder poiQuery = new PoiSearchTask.QueryBuilder(keyword, "", cityName);
            poiQuery.setExtensions("all");
            poiQuery.setPageNum(page);
            // With a page size of 1, the page number picks a single POI result.
            poiQuery.setPageSize(1);
            PoiSearchTask poiSearch = new PoiSearchTask(AMapAppGlobal.getApplication(), poiQuery);

            try {
                PoiResult poiResult = poiSearch.searchPoi();
                return poiResult;
            } catch (AMapException exception) {
                reportSdkException(exception);
                Logger2.logStackTrace(exception);
                return null;
            }
        }
        return null;
    }

    public static String getLogReduceConfig() {
        try {
            // The cloud value is JSON whose log_reduce_opt field is itself a JSON string; its
            // android entry is returned. A missing key yields an empty string, which ends in null,
            // and any parse error is logged and also returns null.
            String logReduceOpt = new JSONObject(ServiceLocator2.getService(CloudConfigService.class).getString("ajx_cloud_nativeDepend", ""))
                    .optString("log_reduce_opt");
            if (!TextUtils.isEmpty(logReduceOpt)) {
                return new JSONObject(logReduceOpt).optString("android");
            }
        } catch (Exception exception) {
            Logger2.logStackTrace(exception);
        }
        return null;
    }

    public boolean isLocationOptEnabled() {
        try {
            String data = getLogReduceConfig();
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                // Defaults to true when the config, the key or valid JSON is missing, so
                // uploadLocationLog samples one fix in three unless the cloud turns this off.
                return json.optBoolean("location_opt_enable", true);
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        // The queue's iterator does not throw if filterLocation adds or removes entries meanwhile;
        // the copy reflects the queue while it is being walked.
        Iterator<AMapLocation> iterator = recentLocations.iterator();
        List<SCTXTraceLocation> locations = new ArrayList<>();
        while (iterator.hasNext()) {
            Location location = iterator.next();
            SCTXTraceLocation trace = new SCTXTraceLocation();
            trace.setAccuracy(location.getAccuracy());
            trace.setDirection(location.getBearing());
            trace.setHeight(location.getAltitude());
            trace.setLocatetime(location.getTime());
            trace.setSpeed(location.getSpeed());
            trace.setLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            locations.add(trace);
        }
        return locations;
    }

    @Override
    public LocationRecord2 getTraceCache() {
        return trackCache;
    }

    @Override
    public void addUpdateListener(LocationListener2 listener) {
        if (listener == null) {
            return;
        }
        updateListeners.add(listener);
    }

    @Override
    public void addSdkListener(LocationListener2 listener) {
        if (listener == null) {
            return;
        }
        sdkListeners.add(listener);
    }

    @Override
    public void addCallbackListener(LocationListener2 listener) {
        if (listener == null) {
            return;
        }
        callbackListeners.add(listener);
    }

    @Override
    public void stopNavi() {
    }

    @Override
    public RegeocodeAddress getCurrentAddress(boolean containPoi) {
        // With fallback allowed, getCurrentLocation never returns null, because getCachedLocation
        // always builds a Location; the 0,0 defaults are geocoded when nothing was saved.
        Location location = getCurrentLocation(true);
        if (location != null) {
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            RegeocodeAddress address = regeocode(containPoi, latLonPoint);
            // Only a non-empty ad code updates the in-memory and saved copies. The saved timestamp
            // is what getCachedAdCode checks for expiry.
            if (address != null && !TextUtils.isEmpty(address.getAdCode())) {
                cachedAdCode = address.getAdCode();
                PreferenceStore2 preferenceStore = ServiceLocator2.getService(PreferenceService.class).get("sp_key_cache_adcode_name");
                preferenceStore.putString("sp_key_cache_adcode", cachedAdCode);
                preferenceStore.putLong("sp_key_cache_adcode_time", System.currentTimeMillis());
            }
            return address;
        }
        return null;
    }

    @Override
    public Location getCurrentLocation(boolean canFallbackCache) {
        Location location = locationCache.getLocation();
        if (location == null) {
            location = locationClient.getLastKnownLocation();
        }
        // Without fallback the result is null when neither the cache nor the client has a fix.
        if (location == null && canFallbackCache) {
            location = getCachedLocation();
        }
        return location;
    }

    @Override
    public synchronized void startLocation() {
        // Repeated calls while running are ignored, so the client and GPS updates are started once
        // per start/stop cycle.
        if (running) {
            return;
        }
        running = true;
        locationClient.startLocation();
        cloudHelper.startGpsUpdates();
        // Starting GpsStatusMonitor goes through the worker thread, like stopping and releasing
        // it.
        runOnWorker(() -> onWorkerStart());
    }

    @Override
    public JsFunctionCallback getJsCallback() {
        return jsCallback;
    }

    public final void reportSdkException(AMapException exception) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "amapSdkError");
            jsonObject.put("value", exception.getErrorCode());
            jsonObject.put("msg", exception.getErrorMessage());

            // Records the SDK error code and message; a failure while building or recording is
            // logged, not thrown.
            Analytics.record("sdk", "sdk_exceptionInfo", jsonObject.toString());
        } catch (Exception exception2) {
            Logger2.logStackTrace(exception2);
        }
    }

    @Override
    public HistoryLocationConfig getLocationCallback() {
        return locationCallback;
    }

    @Override
    public LocationRecord2 getLocationCache() {
        // Seeds an empty cache from the client's last known fix, keeping that fix's own timestamp
        // so age checks stay correct.
        if (locationCache.getLocation() == null) {
            Location location = locationClient.getLastKnownLocation();
            if (location != null) {
                LocationRecord2 locationRecord = locationCache;
                long time = location.getTime();
                locationRecord.set(location, time);
            }
        }
        return locationCache;
    }

    @Override
    public void stopCloud() {
        cloudHelper.stopWifiScanning();
    }

    @Override
    public synchronized void release() {
        if (started) {
            synchronized (pendingTasks) {
                // Drops queued start and stop tasks before posting the release task, so stale work
                // does not run after release. When the handler is still null, earlier pending
                // tasks stay queued and run before the release task once the thread is ready.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    pendingTasks.clear();
                }
            }
            runOnWorker(() -> onWorkerRelease());
            locationClient.setLocationOption(amapOption.build());
            locationClient.stopLocation();
            cloudHelper.stopGpsUpdates();
            cloudHelper.stopWifiScanning();
            LocationSdkManager.getInstance().release();
            if (signalListener != null) {
                // Listening with 0, the no-events flag, unregisters the signal listener; it exists
                // only on API levels below 22.
                telephonyManager.listen(signalListener, 0);
            }
        }
        // Cleared even when not started, so the next startLocationSdk performs the full setup.
        started = false;
    }

    /**
     * Runs on LocationThread via runOnWorker; locationWorker is assigned on that thread before
     * tasks are posted.
     */
    private void onWorkerStart() {
        locationWorker.start();
    }

    private void onWorkerStop() {
        locationWorker.stop();
    }

    /**
     * Release uses the same stop call on the monitor as stopLocation.
     */
    private void onWorkerRelease() {
        locationWorker.stop();
    }

    public LocationManager2() {
        amapListener = new AMapLocationListener() {
            // Formats both the fix time and the upload time in the uploaded records.
            public SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            public List<JSONObject> logBuffer = new ArrayList<>();

            public final boolean isSameLocation(AMapLocation location) {
                // Exact double comparison, so only identical coordinates count as the same; the
                // caller checks lastLocation for null first.
                return lastLocation.getLatitude() == location.getLatitude() && lastLocation.getLongitude() == location.getLongitude();
            }

            // Collects location samples and uploads them in batches of 15
            public final void uploadLocationLog(AMapLocation location) {
                if (isLocationOptEnabled()) {
                    // With sampling on, the counter runs 1, 2, 3, then 4 drops back to 1. Only a
                    // value of 1 passes, so fixes 1, 4, 7 and so on are logged. With sampling off,
                    // every fix is logged.
                    locationCounter++;
                    if (locationCounter > 3) {
                        locationCounter = locationCounter - 3;
                    }
                    if (locationCounter % 3 != 1) {
                        return;
                    }
                }

                try {
                    JSONObject json = new JSONObject();
                    json.put("actionCode", "111105002");
                    // Formatted with the device's default locale, so the decimal separator follows
                    // that locale.
                    json.put("lat", String.format(Locale.getDefault(), "%.6f", location.getLatitude()));
                    json.put("lon", String.format(Locale.getDefault(), "%.6f", location.getLongitude()));
                    json.put("s", String.format(Locale.getDefault(), "%.2f", location.getSpeed()));
                    json.put("p", location.getProvider());
                    json.put("lt", location.getLocationType());
                    json.put("e", location.getErrorCode());
                    json.put("gas", location.getGpsAccuracyStatus());
                    json.put("mk", location.isMock());
                    json.put("acc", String.format(Locale.getDefault(), "%.2f", location.getAccuracy()));
                    json.put("at", timeFormat.format(location.getTime()));
                    json.put("t", timeFormat.format(new Date(System.currentTimeMillis())));

                    logBuffer.add(json);
                    // With one-in-three sampling, a batch of 15 records covers 45 fixes. The
                    // buffer is cleared only after a batch is recorded.
                    if (logBuffer.size() == 15) {
                        JSONObject data = new JSONObject();
                        JSONArray array = new JSONArray();
                        for (JSONObject item : logBuffer) {
                            array.put(item);
                        }
                        data.put("data", array);
                        Analytics.record("sdk", "YYLocation", data.toString());
                        logBuffer.clear();
                    }
                } catch (JSONException exception) {
                    Logger2.logStackTrace(exception);
                }
            }

            @Override
            public void onLocationChanged(AMapLocation location) {
                // Every non-null fix is sampled for upload, including fixes that carry an error
                // code.
                if (location != null) {
                    uploadLocationLog(location);
                    int errorCode = location.getErrorCode();
                    // Error code 0 means a usable fix. The history filter and trackCache are
                    // updated before any listener is called, so listeners already see the new fix
                    // in those caches.
                    if (errorCode == 0) {
                        filterLocation(location);
                        trackCache.updateLocation(location);
                        LocationSdkManager.getInstance().updateLocation(location);
                        for (LocationListener2 listener : trackListeners) {
                            listener.onLocationChanged(location);
                        }

                        for (LocationListener2 listener : updateListeners) {
                            listener.onLocationChanged(location);
                        }
                        // Update listeners are one-shot and must re-register to get a later fix.
                        updateListeners.clear();
                        return;
                    }
                    // Failed fixes reach no listener or cache, only the once-per-code error
                    // report.
                    reportErrorCode(errorCode, location);

                }
            }

            // Keeps a bounded history of accepted locations according to the configured filter
            public final void filterLocation(AMapLocation location) {
                // Without an enabled config, accepted fixes are neither kept in history nor
                // tracked as the last location.
                if (locationCallback != null && locationCallback.isEnabled()) {
                    // Fixes whose accuracy radius is larger than the configured maximum are
                    // dropped.
                    if (location.getAccuracy() > locationCallback.getMaxAccuracy()) {
                        return;
                    }
                    // lastLocationTime starts at 0. With a 2000 ms minimum, a previous fix at
                    // 10,000 and a new one at 11,500, the gap of 1,500 is too short and the fix is
                    // dropped.
                    if (location.getTime() - lastLocationTime < locationCallback.getMinInterval()) {
                        return;
                    }

                    if (locationCallback.isFilterSameLocation() && lastLocation != null && isSameLocation(location)) {
                        return;
                    }

                    // The time span is measured from the oldest retained fix. Once the window
                    // spans too long, the oldest fixes are evicted until it fits again.
                    Location peekLocation = recentLocations.peek();
                    // With a 60,000 ms span, a new fix at 70,000 evicts every retained fix older
                    // than 10,000.
                    while (peekLocation != null && location.getTime() - peekLocation.getTime() > locationCallback.getMaxTimeSpan()) {
                        recentLocations.poll();
                        peekLocation = recentLocations.peek();
                    }

                    // This check removes at most one entry for each accepted fix.
                    if (recentLocations.size() > locationCallback.getMaxCount()) {
                        recentLocations.poll();
                    }
                    recentLocations.offer(location);
                    lastLocationTime = location.getTime();
                    lastLocation = location;
                }
            }
        };
        running = false;
        started = false;
        locationCache = new LocationRecord2();
        sdkListeners = new ArrayList<>();
        trackListeners = new ArrayList<>();
        callbackListeners = new ArrayList<>();
        updateListeners = new ArrayList<>();
        trackCache = new LocationRecord2();
        // A concurrent queue, so getTraceLocations can copy it while the AMap callback changes it.
        recentLocations = new LinkedBlockingQueue<>();
        lastLocationTime = 0L;
        // Feeds locationCache and the platform listeners from fixes delivered by
        // LocationSdkManager.
        systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    locationCache.updateLocation(location);
                    for (LocationListener2 listener : sdkListeners) {
                        listener.onLocationChanged(location);
                    }

                    for (LocationListener2 callbackListener : callbackListeners) {
                        callbackListener.onLocationChanged(location);
                    }
                    // Callback listeners get only the first platform fix after registering.
                    callbackListeners.clear();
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
        cloudHelper = new LocationScanner(AMapAppGlobal.getApplication());
        try {
            // A client construction failure is logged rather than thrown.
            locationClient = new AMapLocationClient(AMapAppGlobal.getApplication());
        } catch (Exception exception) {
            Logger2.logStackTrace(exception);
        }
        amapOption = new LocationOptionBuilder();
        locationClient.setLocationListener(amapListener);
        // High-accuracy mode with a fix every 1000 ms and no address lookup in the location SDK;
        // addresses come from geocodeSearch instead.
        amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        amapOption.setInterval(1000L);
        amapOption.setNeedAddress(false);
        locationClient.setLocationOption(amapOption.build());

        try {
            // A failure here is reported to analytics and logged, and geocodeSearch stays null.
            geocodeSearch = new GeocodeSearch(AMapAppGlobal.getApplication());
        } catch (AMapException exception) {
            reportSdkException(exception);
            Logger2.logStackTrace(exception);
        }

        // On API levels below 22, cell signal strength in dBm is tracked through the telephony
        // service.
        if (Build.VERSION.SDK_INT < 22) {
            telephonyManager = (TelephonyManager) AMapAppGlobal.getApplication().getSystemService("phone");
            signalListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    try {
                        // getDbm is called by reflection; any failure, such as the method being
                        // absent, is logged and signalDbm keeps its previous value.
                        Method method = signalStrength.getClass().getMethod("getDbm");
                        Object object = method.invoke(signalStrength);
                        Integer value = (Integer) object;
                        signalDbm = value;
                    } catch (Exception exception) {
                        Logger2.logStackTrace(exception);
                    }
                }
            };
            // 256 is the signal-strengths event flag, so only signal strength changes are
            // delivered.
            telephonyManager.listen(signalListener, 256);
        }

        errorReportEnabled = NaviCloudConfig.isUploadLocationDetailEnabled();
        CloudConfigService configService = ServiceLocator2.getService(CloudConfigService.class);
        // Keeps errorReportEnabled in step with cloud config changes after construction.
        configService.addConfigChangeListener(new ConfigChangeListener() {
            @Override
            public void onConfigChanged() {
                errorReportEnabled = NaviCloudConfig.isUploadLocationDetailEnabled();
            }
        });
    }

    /**
     * Worker thread whose looper runs every GpsStatusMonitor call. Once the looper is ready it
     * builds the monitor and the handler, then releases the tasks queued by runOnWorker.
     */
    public final class LocationThread extends HandlerThread {
        public LocationThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            Looper looper = getLooper();
            // The monitor is created before the handler is published, so any task that runs on
            // this looper finds locationWorker set.
            locationWorker = new GpsStatusMonitor(AMapAppGlobal.getApplication(), looper);
            handler = new Handler(looper);
            // Pending tasks are posted in the order they were queued, so start, stop and release
            // requests keep their order.
            synchronized (pendingTasks) {
                if (!pendingTasks.isEmpty()) {
                    for (Runnable task : pendingTasks) {
                        handler.post(task);
                    }
                    pendingTasks.clear();
                }
            }
        }
    }
}
