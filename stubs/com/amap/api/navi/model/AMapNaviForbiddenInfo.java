// Stand-in for the Amap navigation SDK's forbidden-turn info on a route (com.amap.api.navi.model.AMapNaviForbiddenInfo). Plain data holder.
package com.amap.api.navi.model;

public class AMapNaviForbiddenInfo {
    public int forbiddenType;
    public String carType;
    public String carTypeDesc;
    public double longitude;
    public double latitude;
    public String forbiddenTime;
    public String roadName;
}
