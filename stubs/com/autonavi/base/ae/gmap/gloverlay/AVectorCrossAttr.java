// Stand-in for the Amap map engine's vector junction drawing attributes (com.autonavi.base.ae.gmap.gloverlay.AVectorCrossAttr). Plain data holder.
package com.autonavi.base.ae.gmap.gloverlay;

public class AVectorCrossAttr {
    public int stAreaColor;
    public android.graphics.Rect stAreaRect;
    public int stArrowLineColor;
    public int stArrowBorderColor;
    public float fArrowLineWidth;
    public float fArrowBorderWidth;
    public boolean dayMode;
}
