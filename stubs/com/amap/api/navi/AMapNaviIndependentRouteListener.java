// Stand-in for the Amap navigation SDK's AMapNaviIndependentRouteListener
// (com.amap.api.navi.AMapNaviIndependentRouteListener): result of an independent route calculation.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;

public interface AMapNaviIndependentRouteListener {
    void onIndependentCalculateSuccess(AMapNaviPathGroup pathGroup);

    void onIndependentCalculateFail(AMapCalcRouteResult result);

    void onIndependentCalculateInvoke(int type);
}
