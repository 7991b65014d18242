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
 * objects give null, strings are "", and isValidPoi is false. Callers must cope with these values.
 */
public class NullNaviService implements LocationApi {

    @Override
    public void init() {

    }

    @Override
    public void release() {

    }

    @Override
    public LocationRecord2 getNaviEngine() {
        // Returns null even though it is not marked @Nullable, as do getNaviOptionsValue and
        // getJsCallback.
        return null;
    }

    @Override
    public void setNaviOptions(HistoryLocationConfig options) {

    }

    @Override
    public void setJsCallback(JsFunctionCallback callback) {

    }

    @Override
    public void startNavi() {

    }

    @Override
    public void stopNavi() {

    }

    @Override
    public void addCallback(LocationListener2 callback) {

    }

    @Override
    public void removeCallback(LocationListener2 callback) {

    }

    @Override
    public void registerCallback(LocationListener2 callback) {

    }

    @Override
    public void unregisterCallback(LocationListener2 callback) {

    }

    @Override
    public void addTrafficListener(LocationListener2 listener) {

    }

    @Override
    public void removeListener(LocationListener2 listener) {

    }

    @Nullable
    @Override
    public Location getLastLocation(boolean onlyCached) {
        // Returns null whatever onlyCached is.
        return null;
    }

    @Nullable
    @Override
    public LocationRecord2 getNaviEngineOrNull() {
        return null;
    }

    @Override
    public void clearCache() {

    }

    @Nullable
    @Override
    public RegeocodeAddress getAddress(boolean churn) {
        return null;
    }

    @Nullable
    @Override
    public Location getLocation(boolean startManual) {
        return null;
    }

    @Nullable
    @Override
    public RegeocodeAddress regeocode(boolean polarity, LatLonPoint latLonPoint) {
        return null;
    }

    @Override
    public RegeocodeAddress regeocodeByLatLng(double paramDouble1, double paramDouble2) {
        // Returns null for any coordinates, although this method is not marked @Nullable.
        return null;
    }

    @Nullable
    @Override
    public PoiResult searchPoi(String keyword, String cityCode, int pageNumber) {
        return null;
    }

    @Override
    public boolean isValidPoi(String poiId) {
        // Every id is reported as invalid.
        return false;
    }

    @Override
    public String getCityName() {
        // Returns an empty string, never null, as do the other string getters.
        return "";
    }

    @Override
    public void setTrafficEnabled(boolean enable) {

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
    public String getNaviVersion() {
        return "";
    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode naviIdle) {

    }

    @Override
    public String getEngineName() {
        return "";
    }

    @Nullable
    @Override
    public RouteSegment2 getRouteSegment(int index) {
        return null;
    }

    @Override
    public void resetState() {

    }

    @Override
    public HistoryLocationConfig getNaviOptionsValue() {
        return null;
    }

    @Override
    public JsFunctionCallback getJsCallback() {
        return null;
    }

    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        // A new mutable list on every call, so callers may modify it without affecting later
        // calls.
        return new ArrayList<>();
    }

    @Override
    public void reset() {

    }
}
