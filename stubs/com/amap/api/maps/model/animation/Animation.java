// Stand-in for the Amap map SDK's marker Animation (com.amap.api.maps.model.animation.Animation).
// Nothing is drawn, so an animation only has its end state.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    long duration;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
