// Stand-in for the Amap navigation SDK's driving event (hard braking and the like) (com.amap.api.navi.model.AMapNaviDriveEvent). Plain data holder.
package com.amap.api.navi.model;

public class AMapNaviDriveEvent {
    private AMapNaviDriveEvent.EventType eventType;
    private long eventStartTime;
    private long eventEndTime;
    private double eventLatitude;
    private double eventLongitude;
    private int eventLevel;
    private float eventMaxSpeed;
    private float eventMaxAcc;

    public AMapNaviDriveEvent.EventType getEventType() {
        return eventType;
    }

    public void setEventType(AMapNaviDriveEvent.EventType eventType) {
        this.eventType = eventType;
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(long eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public long getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(long eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public double getEventLatitude() {
        return eventLatitude;
    }

    public void setEventLatitude(double eventLatitude) {
        this.eventLatitude = eventLatitude;
    }

    public double getEventLongitude() {
        return eventLongitude;
    }

    public void setEventLongitude(double eventLongitude) {
        this.eventLongitude = eventLongitude;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public float getEventMaxSpeed() {
        return eventMaxSpeed;
    }

    public void setEventMaxSpeed(float eventMaxSpeed) {
        this.eventMaxSpeed = eventMaxSpeed;
    }

    public float getEventMaxAcc() {
        return eventMaxAcc;
    }

    public void setEventMaxAcc(float eventMaxAcc) {
        this.eventMaxAcc = eventMaxAcc;
    }

    public enum EventType {
        NONE(0), RAPID_ACCELERATION(1), RAPID_DECELERATION(2), SHARP_TURN(3);

        private final int value;

        EventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
