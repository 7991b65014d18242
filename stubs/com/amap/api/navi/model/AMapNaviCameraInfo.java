// Stand-in for the Amap navigation SDK's road camera info (com.amap.api.navi.model.AMapNaviCameraInfo). Plain data holder.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    private int cameraType;
    private int cameraSpeed;
    private int cameraDistance;
    private int averageSpeed;
    private int reasonableSpeedInRemainDist;
    private int intervalRemainDistance;

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }

    public void setCameraSpeed(int cameraSpeed) {
        this.cameraSpeed = cameraSpeed;
    }

    public int getCameraDistance() {
        return cameraDistance;
    }

    public void setCameraDistance(int cameraDistance) {
        this.cameraDistance = cameraDistance;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getReasonableSpeedInRemainDist() {
        return reasonableSpeedInRemainDist;
    }

    public void setReasonableSpeedInRemainDist(int reasonableSpeedInRemainDist) {
        this.reasonableSpeedInRemainDist = reasonableSpeedInRemainDist;
    }

    public int getIntervalRemainDistance() {
        return intervalRemainDistance;
    }

    public void setIntervalRemainDistance(int intervalRemainDistance) {
        this.intervalRemainDistance = intervalRemainDistance;
    }
}
