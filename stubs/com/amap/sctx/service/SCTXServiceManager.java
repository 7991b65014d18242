// Stand-in for the SCTX SDK's SCTXServiceManager (com.amap.sctx.service.SCTXServiceManager): hands
// out the SDK's services. The navigation engine is not here; its stand-in keeps what it is told
// (last extra GPS fix, screen flag, requested strategy) and navigates nowhere.
package com.amap.sctx.service;

import android.location.Location;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.service.interfaces.IAMapNaviService;

public final class SCTXServiceManager {
    private static final NaviServiceStandIn NAVI = new NaviServiceStandIn();

    private SCTXServiceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == IAMapNaviService.class) {
            return (T) NAVI;
        }
        throw new IllegalArgumentException("no SCTX service " + type);
    }

    static final class NaviServiceStandIn implements IAMapNaviService {
        volatile Location extraGps;
        volatile boolean screenAlwaysBright;
        volatile int strategy = -1;
        volatile boolean navigating;

        @Override
        public String getVersion() {
            return SCTXConfig.getVersion();
        }

        @Override
        public void reCalculateRoute(int strategy) {
            this.strategy = strategy;
        }

        @Override
        public void setNewExtraGPSData(int coordinateType, Location location) {
            extraGps = location;
        }

        @Override
        public void setScreenAlwaysBright(boolean alwaysBright) {
            screenAlwaysBright = alwaysBright;
        }

        @Override
        public void stopNavi() {
            navigating = false;
        }

        @Override
        public void destroy() {
            navigating = false;
            extraGps = null;
        }
    }
}
