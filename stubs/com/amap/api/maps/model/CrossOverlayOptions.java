// Stand-in for the Amap map SDK's CrossOverlayOptions (com.amap.api.maps.model.CrossOverlayOptions):
// drawing attributes and arrow image of a junction overlay. The stand-in only keeps them.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr;

public final class CrossOverlayOptions {
    private AVectorCrossAttr attribute;
    private Bitmap res;

    public CrossOverlayOptions setAttribute(AVectorCrossAttr attribute) {
        this.attribute = attribute;
        return this;
    }

    public CrossOverlayOptions setRes(Bitmap res) {
        this.res = res;
        return this;
    }
}
