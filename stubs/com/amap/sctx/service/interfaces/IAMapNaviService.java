// Stand-in for the SCTX SDK's navigation service interface
// (com.amap.sctx.service.interfaces.IAMapNaviService), got from SCTXServiceManager.
package com.amap.sctx.service.interfaces;

import android.location.Location;

import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.driver.overlay.CustomOverlayScene;

import java.util.List;

public interface IAMapNaviService {
    String getVersion();

    void reCalculateRoute(int strategy);

    void setNewExtraGPSData(int coordinateType, Location location);

    void setScreenAlwaysBright(boolean alwaysBright);

    void stopNavi();

    void destroy();

    void addAMapNaviListener(AMapNaviListener listener);

    void removeAMapNaviListener(AMapNaviListener listener);

    AMapNaviPath getNaviPath();

    void switchParallelRoad(int parallelRoadType);

    void addParallelRoadListener(ParallelRoadListener listener);

    void removeParallelRoadListener(ParallelRoadListener listener);

    void independentCalculateRoute(NaviPoi start, NaviPoi end, List<NaviPoi> wayPoints, int strategy,
                                   int calculateRouteType, AMapNaviIndependentRouteListener listener);

    void addCustomOverlayScene(CustomOverlayScene scene);

    void removeCustomOverlayScene(CustomOverlayScene scene);
}
