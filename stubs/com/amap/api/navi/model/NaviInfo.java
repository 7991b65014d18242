// Stand-in for the Amap navigation SDK's NaviInfo (com.amap.api.navi.model.NaviInfo): one
// navigation progress update (remaining distances and time, road names). Plain data holder.
package com.amap.api.navi.model;

public class NaviInfo {
    private int curStepRetainDistance;
    private int pathRetainDistance;
    private int pathRetainTime;
    private String currentRoadName = "";
    private String nextRoadName = "";
    private int routeRemainLightCount;
    private AMapExitDirectionInfo exitDirectionInfo;
    private AMapNaviToViaInfo[] toViaInfo;

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public void setCurStepRetainDistance(int distance) {
        curStepRetainDistance = distance;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public void setPathRetainDistance(int distance) {
        pathRetainDistance = distance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public void setPathRetainTime(int seconds) {
        pathRetainTime = seconds;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public void setCurrentRoadName(String name) {
        currentRoadName = name;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String name) {
        nextRoadName = name;
    }

    public int getRouteRemainLightCount() {
        return routeRemainLightCount;
    }

    public void setRouteRemainLightCount(int count) {
        routeRemainLightCount = count;
    }

    public AMapExitDirectionInfo getExitDirectionInfo() {
        return exitDirectionInfo;
    }

    public void setExitDirectionInfo(AMapExitDirectionInfo info) {
        exitDirectionInfo = info;
    }

    public AMapNaviToViaInfo[] getToViaInfo() {
        return toViaInfo;
    }

    public void setToViaInfo(AMapNaviToViaInfo[] toViaInfo) {
        this.toViaInfo = toViaInfo;
    }
}
