package unnamed;

import android.graphics.Bitmap;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.api.navi.AMapNaviListener;

/**
 * Registered with the navigation engine for the navigation controller: passes every report on to
 * the controller's listener.
 */
public class TrafficHelper implements AMapNaviListener {
    public final DriveNaviListener delegate;

    public TrafficHelper(DriveNaviListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void hideCross() {
        delegate.hideCross();
    }

    @Override
    public void hideLaneInfo() {
        delegate.hideLaneInfo();
    }

    @Override
    public void hideModeCross() {
        delegate.hideModeCross();
    }

    @Override
    public void onArriveDestination() {
        delegate.onArriveDestination();
    }

    @Override
    public void onArrivedWayPoint(int index) {
        delegate.onArrivedWayPoint(index);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        delegate.onCalculateRouteFailure(result);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        delegate.onCalculateRouteSuccess(result);
    }

    @Override
    public void onGetNavigationText(int type, String text, String soundId) {
        delegate.onGetNavigationText(type, text, soundId);
    }

    @Override
    public void onGpsSignalWeak(boolean isWeak) {
        delegate.onGpsSignalWeak(isWeak);
    }

    @Override
    public void onInitNaviFailure() {
        delegate.onInitNaviFailure();
    }

    @Override
    public void onInitNaviSuccess() {
        delegate.onInitNaviSuccess();
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        delegate.onLocationChange(location);
    }

    @Override
    public void onManeuverInfoUpdate(int iconType, Bitmap iconBitmap) {
        delegate.onManeuverInfoUpdate(iconType, iconBitmap);
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        delegate.onNaviInfoUpdate(naviInfo);
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
        delegate.onNaviRouteNotify(data);
    }

    @Override
    public void onPlayRing(int type) {
        delegate.onPlayRing(type);
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        delegate.onReCalculateRouteForTrafficJam();
    }

    @Override
    public void onReCalculateRouteForYaw() {
        delegate.onReCalculateRouteForYaw();
    }

    @Override
    public void onStartNavi(int type) {
        delegate.onStartNavi(type);
    }

    @Override
    public void onUpdateDriveEvent(AMapNaviDriveEvent event) {
        delegate.onUpdateDriveEvent(event);
    }

    @Override
    public void showCross(AMapNaviCross cross) {
        delegate.showCross(cross);
    }

    @Override
    public void showLaneInfo(AMapLaneInfo info) {
        delegate.showLaneInfo(info);
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
        delegate.showModeCross(cross);
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
        delegate.updateCameraInfo(infos);
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startInfo, AMapNaviCameraInfo endInfo, int status) {
        delegate.updateIntervalCameraInfo(startInfo, endInfo, status);
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
        delegate.notifyParallelRoad(parallelRoadType);
    }

    @Override
    public void onTrafficFacilityUpdate(AMapNaviTrafficFacilityInfo info) {
        delegate.onTrafficFacilityUpdate(info);
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        delegate.onCalculateRouteFailure(errorCode);
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        delegate.onCalculateRouteSuccess(routeIds);
    }

    @Override
    public void onDrawOverlay(CustomOverlayScene scene, boolean flag, String data) {
        delegate.onDrawOverlay(scene, flag, data);
    }

    @Override
    public void onEndEmulatorNavi() {
        delegate.onEndEmulatorNavi();
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
        delegate.onGpsOpenStatus(enabled);
    }

    @Override
    public void onNextManeuverInfoUpdate(int iconType, Bitmap bitmap) {
        delegate.onNextManeuverInfoUpdate(iconType, bitmap);
    }

    @Override
    public void onRemoveOverlay(CustomOverlayScene scene, boolean flag, String data) {
        delegate.onRemoveOverlay(scene, flag, data);
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
        delegate.onServiceAreaUpdate(infos);
    }

    @Override
    public void onTrafficStatusUpdate() {
        delegate.onTrafficStatusUpdate();
    }

    @Override
    public void onUpdateOverlay(CustomOverlayScene scene, boolean flag, String data) {
        delegate.onUpdateOverlay(scene, flag, data);
    }

    @Override
    public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
        delegate.onUpdateTrafficFacility(infos);
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] infos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
        delegate.showLaneInfo(infos, laneBackgroundInfo, laneRecommendedInfo);
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
        delegate.updateAimlessModeCongestionInfo(info);
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
        delegate.updateAimlessModeStatistics(stat);
    }
}
