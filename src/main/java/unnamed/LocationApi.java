/*
 * Declares the app's locating contract in groups. These cover the client's lifecycle and mode,
 * region codes and cloud config, reverse geocoding and POI search, best and cached fixes, trace
 * history, four kinds of listener, and two values the script side reads back.
 */
package unnamed;

import android.location.Location;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.List;

/**
 * The app's locating, as LocationManager2 does it (NullNaviService does nothing): the location
 * client and the listeners of its fixes, the cached fixes, reverse geocoding and POI search, the
 * history of recent fixes kept for the script, and the scanner's cloud data.
 */
public interface LocationApi {
    void init();

    void release();

    void startLocation();

    void stopLocation();

    void stopNavi();

    void saveLastLocation();

    void stopCloud();

    void setLocationMode(AMapLocationClientOption.AMapLocationMode mode);

    void setSimulate(boolean simulate);

    String getAdCode();

    String getCityCode();

    String getCachedAdCode();

    String getCloudConfig();

    String getCloudCity();

    boolean applyCloudConfig(String configStr);

    /**
     * There are two reverse-geocode entries: one takes a LatLonPoint and whether to include POIs,
     * the other takes raw longitude and then latitude.
     */
    RegeocodeAddress regeocode(boolean containPoi, LatLonPoint latLonPoint);

    RegeocodeAddress regeocodeLatLng(double longitude, double latitude);

    RegeocodeAddress getCurrentAddress(boolean containPoi);

    PoiResult searchPoi(String cityName, String keyword, int page);

    Location getBestLocation(boolean canReturnMap);

    Location getCurrentLocation(boolean canFallbackCache);

    RouteSegment2 getCachedLatLng(int minutes);

    LocationRecord2 getLocationCache();

    LocationRecord2 getTraceCache();

    List<SCTXTraceLocation> getTraceLocations();

    /**
     * Track and SDK listeners have a matching remove; update and callback listeners can only be
     * added through this interface.
     */
    void addTrackListener(LocationListener2 listener);

    void removeTrackListener(LocationListener2 listener);

    void addSdkListener(LocationListener2 listener);

    void removeSdkListener(LocationListener2 listener);

    void addUpdateListener(LocationListener2 listener);

    void addCallbackListener(LocationListener2 listener);

    /**
     * The history location config and the JS callback each come as a setter paired with a getter.
     */
    void setLocationCallback(HistoryLocationConfig config);

    HistoryLocationConfig getLocationCallback();

    void setJsCallback(JsFunctionCallback callback);

    JsFunctionCallback getJsCallback();
}
