// Stand-in for the Amap navigation SDK's distance and time to a via point (com.amap.api.navi.model.AMapNaviToViaInfo). Plain data holder.
package com.amap.api.navi.model;

public class AMapNaviToViaInfo {
    private int viaIndex;
    private int time;
    private int distance;

    public int getViaIndex() {
        return viaIndex;
    }

    public void setViaIndex(int viaIndex) {
        this.viaIndex = viaIndex;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
