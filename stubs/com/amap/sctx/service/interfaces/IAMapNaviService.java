// Stand-in for the SCTX SDK's navigation service interface
// (com.amap.sctx.service.interfaces.IAMapNaviService), got from SCTXServiceManager.
package com.amap.sctx.service.interfaces;

import android.location.Location;

public interface IAMapNaviService {
    String getVersion();

    void reCalculateRoute(int strategy);

    void setNewExtraGPSData(int coordinateType, Location location);

    void setScreenAlwaysBright(boolean alwaysBright);

    void stopNavi();

    void destroy();
}
