// Stand-in for the Amap map SDK's TranslateAnimation (com.amap.api.maps.model.animation.TranslateAnimation):
// moves a marker to the target position; the stand-in moves it at once when started.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    /** The end position, read by the stand-in Marker. */
    public LatLng getTarget() {
        return target;
    }
}
