// Stand-in for the Amap navigation SDK's AMapCalcRouteResult
// (com.amap.api.navi.model.AMapCalcRouteResult): outcome of a route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private int errorCode;
    private String errorDescription = "";
    private String errorDetail = "";
    private int calcRouteType;
    private int[] routeid = new int[0];

    public AMapCalcRouteResult() {
    }

    public AMapCalcRouteResult(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public int getCalcRouteType() {
        return calcRouteType;
    }

    public void setCalcRouteType(int calcRouteType) {
        this.calcRouteType = calcRouteType;
    }

    public int[] getRouteid() {
        return routeid;
    }

    public void setRouteid(int[] routeid) {
        this.routeid = routeid;
    }
}
