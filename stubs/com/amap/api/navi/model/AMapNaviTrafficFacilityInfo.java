// Stand-in for the Amap navigation SDK's traffic facility info (com.amap.api.navi.model.AMapNaviTrafficFacilityInfo).
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
