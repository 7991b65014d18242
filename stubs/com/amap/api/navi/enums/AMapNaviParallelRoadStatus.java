// Stand-in for the Amap navigation SDK's parallel/elevated road status
// (com.amap.api.navi.enums.AMapNaviParallelRoadStatus). Plain data holder.
package com.amap.api.navi.enums;

public class AMapNaviParallelRoadStatus {
    private int mParallelRoadStatusFlag;
    private int mElevatedRoadStatusFlag;

    public int getmParallelRoadStatusFlag() {
        return mParallelRoadStatusFlag;
    }

    public void setmParallelRoadStatusFlag(int flag) {
        mParallelRoadStatusFlag = flag;
    }

    public int getmElevatedRoadStatusFlag() {
        return mElevatedRoadStatusFlag;
    }

    public void setmElevatedRoadStatusFlag(int flag) {
        mElevatedRoadStatusFlag = flag;
    }
}
