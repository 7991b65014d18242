// Stand-in for the Amap navigation SDK's navigation listener (com.amap.api.navi.AMapNaviListener):
// what the navigation engine reports while it plans and guides.
package com.amap.api.navi;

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

public interface AMapNaviListener {
    void hideCross();

    void hideLaneInfo();

    void hideModeCross();

    void onArriveDestination();

    void onArrivedWayPoint(int index);

    void onCalculateRouteFailure(AMapCalcRouteResult result);

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onGetNavigationText(int type, String text, String soundId);

    void onGpsSignalWeak(boolean isWeak);

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onLocationChange(AMapNaviLocation location);

    void onManeuverInfoUpdate(int iconType, Bitmap iconBitmap);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onNaviRouteNotify(AMapNaviRouteNotifyData data);

    void onPlayRing(int type);

    void onReCalculateRouteForTrafficJam();

    void onReCalculateRouteForYaw();

    void onStartNavi(int type);

    void onUpdateDriveEvent(AMapNaviDriveEvent event);

    void showCross(AMapNaviCross cross);

    void showLaneInfo(AMapLaneInfo info);

    void showModeCross(AMapModelCross cross);

    void updateCameraInfo(AMapNaviCameraInfo[] infos);

    void updateIntervalCameraInfo(AMapNaviCameraInfo startInfo, AMapNaviCameraInfo endInfo, int status);

    void notifyParallelRoad(int parallelRoadType);

    void onTrafficFacilityUpdate(AMapNaviTrafficFacilityInfo info);

    void onCalculateRouteFailure(int errorCode);

    void onCalculateRouteSuccess(int[] routeIds);

    void onDrawOverlay(CustomOverlayScene scene, boolean flag, String data);

    void onEndEmulatorNavi();

    void onGpsOpenStatus(boolean enabled);

    void onNextManeuverInfoUpdate(int iconType, Bitmap bitmap);

    void onRemoveOverlay(CustomOverlayScene scene, boolean flag, String data);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] infos);

    void onTrafficStatusUpdate();

    void onUpdateOverlay(CustomOverlayScene scene, boolean flag, String data);

    void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    void showLaneInfo(AMapLaneInfo[] infos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

    void updateAimlessModeStatistics(AimLessModeStat stat);
}
