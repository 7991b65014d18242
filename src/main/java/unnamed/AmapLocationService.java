/*
 * Adapts the app's generic location service to the Amap SDK, registered through the router as a
 * singleton for both ServiceMarker and LocationService. Nearly every query and listener method
 * forwards to the shared LocationManager2 instance, which owns the location caches, listener lists
 * and start/stop state. Setup runs only once the user has agreed to privacy terms: onAppCreate
 * covers agreement given before launch and onAgreePrivacy covers agreement given later. Both paths
 * go through initWithConfig, which writes SDK version data into the app config before
 * LocationManager2 is initialised. The device id is also gated on privacy agreement and cached in
 * cachedAdiu after the first successful parse.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.sctx.SCTXConfig;
import com.autonavi.ae.route.GeoPoint;
import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

/**
 * 高德处理定位
 */
@RouterService(interfaces = {ServiceMarker.class, LocationService.class}, singleton = true, priority = 700)
public class AmapLocationService extends BaseService implements LocationService {

    // Cached adiu, parsed from SCTXConfig.getDeviceId
    public String cachedAdiu = "";

    @Override
    public String getCityName() {
        return LocationManager2.getInstance().getCityName();
    }

    @Override
    public int getLocationStatus() {
        return LocationStatusManager.getInstance().getStatus();
    }

    @Nullable
    @Override
    public Location getCurrentLocation(boolean forAnalysis) {
        return LocationManager2.getInstance().getCurrentLocation(forAnalysis);
    }

    @Override
    public String getAdCode() {
        return LocationManager2.getInstance().getAdCode();
    }

    @Override
    public String getLastAdCode() {
        return LocationManager2.getInstance().getCachedAdCode();
    }

    @Override
    public String getAdiu() {
        AppContext context = ServiceConfig.INSTANCE.getAppContext();
        // Until privacy is agreed, "" is returned and the SDK device id is never read.
        if (!context.getConfig().isPrivacyAgreed()) {
            return "";
        }
        // The SDK is queried again whenever nothing usable is cached, so an earlier failed parse
        // is retried on the next call.
        if (TextUtils.isEmpty(cachedAdiu) || "#".equals(cachedAdiu)) {
            String adiu = SCTXConfig.getDeviceId(context.getContext());
            // Only the segment after the first '#' is kept. For example, "a#b#c" yields "b". An id
            // without '#', or "#" alone (split gives no parts), leaves cachedAdiu unchanged.
            if (adiu.contains("#")) {
                String[] s = adiu.split("#");
                if (s.length > 1) {
                    cachedAdiu = s[1];
                }
            }
        }
        return cachedAdiu;
    }

    @Override
    public String getCityCode() {
        return LocationManager2.getInstance().getCityCode();
    }

    @NonNull
    @Override
    public LocationResult getLatestLocation() {
        // Built from the trace cache. getLastRawLocation builds the same kind of result from the
        // raw location cache instead.
        LocationRecord2 location = LocationManager2.getInstance().getTraceCache();
        LocationResult result = new LocationResult();
        result.set(location.getLocation(), location.getTimestamp());
        return result;
    }

    @Override
    public void init() {
        LocationManager2.getInstance().init();
    }

    @Override
    public void onMainViewPause() {
        super.onMainViewPause();
        LocationManager2.getInstance().saveLastLocation();
    }

    @Override
    public void addLocationListener(LocationListener2 listener) {
        LocationManager2.getInstance().addTrackListener(listener);
    }

    @Override
    public void removeLocationListener(LocationListener2 listener) {
        LocationManager2.getInstance().removeTrackListener(listener);
    }

    @Override
    public boolean checkCapability(String capability) {
        return LocationManager2.getInstance().applyCloudConfig(capability);
    }

    @Override
    public void setLocationMode(int mode) {
        // Maps 1 to Hight_Accuracy, 2 to Device_Sensors and 3 to Battery_Saving. Any other value
        // returns early and leaves the current mode as it is.
        AMapLocationClientOption.AMapLocationMode amapMode = null;
        switch (mode) {
            case 3:
                amapMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
                break;
            case 2:
                amapMode = AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                break;
            case 1:
                amapMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
                break;
        }
        if (amapMode == null) {
            return;
        }
        LocationManager2.getInstance().setLocationMode(amapMode);
    }

    @Override
    public void addNaviListener(LocationListener2 listener) {
        LocationManager2.getInstance().addSdkListener(listener);
    }

    @Override
    public Location getLastKnownLocation(boolean forAnalysis) {
        return LocationManager2.getInstance().getBestLocation(forAnalysis);
    }

    @Override
    public void startLocating() {
        LocationManager2.getInstance().startLocation();
    }

    @Override
    public void requestLocation(LocationListener2 listener) {
        // The update listener is registered before locating starts, so any update produced by the
        // start can already reach it.
        LocationManager2.getInstance().addUpdateListener(listener);
        startLocating();
    }

    @NonNull
    @Override
    public LocationResult getLastRawLocation() {
        LocationRecord2 location = LocationManager2.getInstance().getLocationCache();
        LocationResult result = new LocationResult();
        result.set(location.getLocation(), location.getTimestamp());
        return result;
    }

    @Override
    public void removeNaviListener(LocationListener2 listener) {
        LocationManager2.getInstance().removeSdkListener(listener);
    }

    @Override
    public void addGpsListener(LocationListener2 listener) {
        LocationManager2.getInstance().addCallbackListener(listener);
    }

    @Override
    public void removeGpsListener(LocationListener2 listener) {
        // Removal edits the callbackListeners list directly, while addGpsListener goes through
        // addCallbackListener.
        LocationManager2.getInstance().callbackListeners.remove(listener);
    }

    @Override
    public AddressInfo getAddress(boolean forAnalysis) {
        RegeocodeAddress address = LocationManager2.getInstance().getCurrentAddress(forAnalysis);
        // Returns null when LocationManager2 has no reverse-geocoded address. Otherwise only the
        // adcode, city and formatted address are copied into AddressInfo.
        if (address == null) {
            return null;
        }
        AddressInfo info = new AddressInfo();
        info.set(address.getAdCode(), address.getCity(), address.getFormatAddress());
        return info;
    }

    @Override
    public void stopLocating() {
        LocationManager2.getInstance().stopLocation();
    }

    @Override
    public void release() {
        LocationManager2.getInstance().release();
    }

    @Override
    public Location convertToAmap(Location location) {
        if (location == null) {
            return null;
        }
        // GeoPoint takes longitude first. The result copies the input through Location's copy
        // constructor, so time, accuracy and the other fields carry over. Only latitude and
        // longitude are replaced, with whatever GeoPoint reports for the input. A null input gives
        // null.
        GeoPoint destinationPoint = new GeoPoint(location.getLongitude(), location.getLatitude());
        Location destination = new Location(location);
        destination.setLatitude(destinationPoint.getLatitude());
        destination.setLongitude(destinationPoint.getLongitude());
        return destination;
    }

    public final String parseBuildVersion() {
        // Handles two forms of the SDK build version. If it is JSON, the "buildVersion" field is
        // returned; for example '{"buildVersion":"x"}' gives "x". If it is not JSON or lacks that
        // key, the raw string is returned unchanged. An empty or null value is returned as is.
        String value = SCTXConfig.getBuildVersion();
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            JSONObject object = new JSONObject(value);
            value = object.getString("buildVersion");
        } catch (Exception e) {
            // fall back to the raw value
        }
        return value;
    }

    public final void applyConfig() {
        // Writes into the config of the inherited mAppContext, so that context must already be set
        // when this runs.
        mAppContext.getConfig().putValue("channel", AppEnv.getProcessName());
        mAppContext.getConfig().putValue("dsrc", "AppStore");
        mAppContext.getConfig().putValue("sctxVersion", SCTXConfig.getVersion());
        mAppContext.getConfig().putValue("sctxBuildVersion", parseBuildVersion());
    }

    public final void initWithConfig() {
        // The config is written on every call, but LocationManager2 is initialised only while
        // PermissionHelper reports a request in progress.
        applyConfig();
        PermissionHelper helper = ServiceLocator2.getService(PermissionHelper.class);
        if (helper.isRequesting()) {
            init();
        }
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        initWithConfig();
    }

    @Override
    public void onAppCreate(AppContext context) {
        super.onAppCreate(context);
        if (context.getConfig().isPrivacyAgreed()) {
            initWithConfig();
        }
    }

    @Override
    public void onComponentAction(ServiceMarker serviceInstance, String action, Bundle extras) {
        super.onComponentAction(serviceInstance, action, extras);
        // Handles three named actions and ignores all others. A missing "productId" extra sets the
        // product id to "".
        if ("onAjxChanged2SetProductId".equals(action)) {
            ProductConfig.setProductId(extras.getString("productId", ""));
        } else if ("finishServiceAndEngine".equals(action)) {
            NaviEngineManager.getInstance().finishEngine(true);
            WebOutline.initIfNeeded();
        } else if ("ajxChangeClearHostLoginInfo".equals(action)) {
            AmapNaviPage.getInstance().exitRouteActivity();
            RouteMapUtil.clearOverlays();
        }
    }
}
