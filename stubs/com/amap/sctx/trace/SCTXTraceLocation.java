// Stand-in for the SCTX SDK's trace location (com.amap.sctx.trace.SCTXTraceLocation): one recorded
// driver position with its accuracy, direction, height, time and speed. The stand-in only keeps
// what it is given.
package com.amap.sctx.trace;

import com.amap.api.maps.model.LatLng;

public class SCTXTraceLocation {
    private LatLng location;
    private float accuracy;
    private float direction;
    private double height;
    private long locatetime;
    private float speed;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLocatetime(long locatetime) {
        this.locatetime = locatetime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
