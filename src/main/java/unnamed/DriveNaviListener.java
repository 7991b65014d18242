/*
 * Gives every callback of the navigation SDK's listener an empty body, so a subclass overrides
 * only the reports it needs and the rest are dropped. The class is abstract and holds no state, so
 * each callback stands alone and call order does not matter here. The callbacks fall into
 * show/hide pairs for the same map element, overloads that carry one event in two shapes, and
 * draw, update and remove callbacks for custom overlay scenes.
 */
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
 * A navigation engine listener that ignores every report; the navigation controller overrides the
 * ones it handles.
 */
public abstract class DriveNaviListener implements AMapNaviListener {
    /**
     * The hide bodies here are empty, so a subclass that draws something in showCross,
     * showLaneInfo or showModeCross must override the matching hide itself to take it off again.
     */
    @Override
    public void hideCross() {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    /**
     * Route failure comes in two overloads, this one with a result object and one with an int
     * error code further down; overriding one leaves the other empty.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    /**
     * Success also has two overloads, this one with a result object and one with route ids, so a
     * subclass that needs every success report overrides both.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    @Override
    public void onGetNavigationText(int type, String text, String soundId) {
    }

    @Override
    public void onGpsSignalWeak(boolean isWeak) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onManeuverInfoUpdate(int iconType, Bitmap iconBitmap) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onUpdateDriveEvent(AMapNaviDriveEvent event) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    /**
     * One of two lane overloads; the one taking an info array and two byte arrays is a separate
     * method and stays empty unless it is overridden too.
     */
    @Override
    public void showLaneInfo(AMapLaneInfo info) {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startInfo, AMapNaviCameraInfo endInfo, int status) {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void onTrafficFacilityUpdate(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    /**
     * Draw, update and remove all receive the same scene, flag and data; with empty bodies here,
     * no custom overlay changes unless a subclass handles all three.
     */
    @Override
    public void onDrawOverlay(CustomOverlayScene scene, boolean flag, String data) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNextManeuverInfoUpdate(int iconType, Bitmap bitmap) {
    }

    @Override
    public void onRemoveOverlay(CustomOverlayScene scene, boolean flag, String data) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onUpdateOverlay(CustomOverlayScene scene, boolean flag, String data) {
    }

    @Override
    public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] infos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }
}
