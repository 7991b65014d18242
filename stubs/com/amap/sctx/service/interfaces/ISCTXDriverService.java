// Stand-in for the SCTX SDK's driver service interface
// (com.amap.sctx.service.interfaces.ISCTXDriverService), got from SCTXServiceManager.
package com.amap.sctx.service.interfaces;

import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;

public interface ISCTXDriverService {
    void checkTrafficRestriction(ITrafficRestrictionCallback callback);

    void checkTrafficRestriction(String adcode, double lat, double lon, ITrafficRestrictionCallback callback);
}
