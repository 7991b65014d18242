// Stand-in for the Amap navigation SDK's parallel road listener (com.amap.api.navi.ParallelRoadListener).
package com.amap.api.navi;

public interface ParallelRoadListener {
    void notifyParallelRoad(com.amap.api.navi.enums.AMapNaviParallelRoadStatus status);
}
