// Stand-in for the SCTX SDK's traffic-restriction answer callback
// (com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback).
package com.amap.sctx.driver.trafficrestriction;

public interface ITrafficRestrictionCallback {
    void onError(int errorCode, String errorMsg);

    void onRestriction(int trafficRestrictType);
}
