// Stand-in for the Amap navigation SDK's matched navigation location (com.amap.api.navi.model.AMapNaviLocation). Plain data holder.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private long time;
    private float speed;
    private NaviLatLng coord;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }
}
