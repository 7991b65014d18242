// Stand-in for the Amap navigation SDK's AMapNaviPath (com.amap.api.navi.model.AMapNaviPath): one
// calculated route. Plain data holder.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private long pathid;
    private int allLength;
    private int allTime;
    private List<NaviLatLng> coordList = new ArrayList<>();
    private AMapRestrictionInfo restrictionInfo;
    private List<AMapNaviLimitInfo> limitInfos = new ArrayList<>();
    private List<AMapNaviForbiddenInfo> forbiddenInfos = new ArrayList<>();

    public long getPathid() {
        return pathid;
    }

    public void setPathid(long pathid) {
        this.pathid = pathid;
    }

    public int getAllLength() {
        return allLength;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public void setCoordList(List<NaviLatLng> coordList) {
        this.coordList = coordList;
    }

    /**
     * Always null here, since nothing sets it; the SDK fills it from the calculated route.
     */
    public AMapRestrictionInfo getRestrictionInfo() {
        return restrictionInfo;
    }

    public List<AMapNaviLimitInfo> getLimitInfos() {
        return limitInfos;
    }

    public List<AMapNaviForbiddenInfo> getForbiddenInfos() {
        return forbiddenInfos;
    }
}
