// Stand-in for the Amap navigation SDK's AMapExitDirectionInfo
// (com.amap.api.navi.model.AMapExitDirectionInfo): exit names and directions of the next turn.
package com.amap.api.navi.model;

public class AMapExitDirectionInfo {
    private String[] directionInfo;
    private String[] exitNameInfo;

    public String[] getDirectionInfo() {
        return directionInfo;
    }

    public void setDirectionInfo(String[] directionInfo) {
        this.directionInfo = directionInfo;
    }

    public String[] getExitNameInfo() {
        return exitNameInfo;
    }

    public void setExitNameInfo(String[] exitNameInfo) {
        this.exitNameInfo = exitNameInfo;
    }
}
