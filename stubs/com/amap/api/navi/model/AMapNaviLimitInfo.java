// Stand-in for the Amap navigation SDK's vehicle limit info on a route (com.amap.api.navi.model.AMapNaviLimitInfo). Plain data holder.
package com.amap.api.navi.model;

public class AMapNaviLimitInfo {
    public int type;
    public double longitude;
    public double latitude;
    public String currentRoadName;
}
