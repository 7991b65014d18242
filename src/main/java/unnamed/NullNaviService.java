/*
 * Serves as a LocationApi for places where no location backend should run. Listeners passed in are
 * never stored, so no callback ever fires, and queries answer at once without starting any lookup
 * or fix.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * LocationApi in which every method ignores its arguments and does nothing. Methods that return
 * objects give null, strings are "", and applyCloudConfig is false. Callers must cope with these values.
 */
public class NullNaviService implements LocationApi {

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    public LocationRecord2 getLocationCache() {
        // Returns null even though it is not marked @Nullable, as do getLocationCallback and
        // getJsCallback.
        return null;
    }

    @Override
    public void setLocationCallback(HistoryLocationConfig options) {

    }

    @Override
    public void setJsCallback(JsFunctionCallback callback) {

    }

    /**
     * Nothing starts, so no registered listener will ever be called.
     */
    @Override
    public void startLocation() {

    }

    @Override
    public void stopNavi() {

    }

    /**
     * The listener is dropped, so the matching remove methods have nothing to undo.
     */
    @Override
    public void addCallbackListener(LocationListener2 callback) {

    }

    @Override
    public void addUpdateListener(LocationListener2 callback) {

    }

    @Override
    public void addTrackListener(LocationListener2 callback) {

    }

    @Override
    public void removeTrackListener(LocationListener2 callback) {

    }

    @Override
    public void addSdkListener(LocationListener2 listener) {

    }

    @Override
    public void removeSdkListener(LocationListener2 listener) {

    }

    @Nullable
    @Override
    public Location getBestLocation(boolean onlyCached) {
        // No fix is started or read, whatever onlyCached is.
        return null;
    }

    @Nullable
    @Override
    public LocationRecord2 getTraceCache() {
        return null;
    }

    @Override
    public void saveLastLocation() {

    }

    @Nullable
    @Override
    public RegeocodeAddress getCurrentAddress(boolean churn) {
        return null;
    }

    @Nullable
    @Override
    public Location getCurrentLocation(boolean startManual) {
        return null;
    }

    @Nullable
    @Override
    public RegeocodeAddress regeocode(boolean polarity, LatLonPoint latLonPoint) {
        // No lookup happens for any point; the flag and coordinates are ignored.
        return null;
    }

    @Override
    public RegeocodeAddress regeocodeLatLng(double paramDouble1, double paramDouble2) {
        return null;
    }

    @Nullable
    @Override
    public PoiResult searchPoi(String keyword, String cityCode, int pageNumber) {
        // No search runs, so paging through results never yields a page.
        return null;
    }

    @Override
    public boolean applyCloudConfig(String poiId) {
        // No config is ever applied.
        return false;
    }

    @Override
    public String getCloudCity() {
        // These string getters return an empty string rather than null, so callers can test them
        // with isEmpty without a null check.
        return "";
    }

    @Override
    public void setSimulate(boolean enable) {

    }

    @Override
    public String getCityCode() {
        return "";
    }

    @Override
    public String getAdCode() {
        return "";
    }

    @Override
    public String getCloudConfig() {
        return "";
    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode naviIdle) {

    }

    @Override
    public String getCachedAdCode() {
        return "";
    }

    @Nullable
    @Override
    public RouteSegment2 getCachedLatLng(int index) {
        // No cached point exists for any index, so no bounds error is raised either.
        return null;
    }

    @Override
    public void stopCloud() {

    }

    @Override
    public HistoryLocationConfig getLocationCallback() {
        return null;
    }

    @Override
    public JsFunctionCallback getJsCallback() {
        return null;
    }

    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        // A new empty list is returned on each call rather than null, so callers can iterate it
        // directly; it is not shared, so adding to it affects no later call.
        return new ArrayList<>();
    }

    @Override
    public void stopLocation() {

    }
}
