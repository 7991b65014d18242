// Stand-in for the Amap navigation SDK's junction enlargement image
// (com.amap.api.navi.model.AMapNaviCross). Plain data holder.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

public class AMapNaviCross {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
