// Stand-in for the Amap map SDK's CrossOverlay (com.amap.api.maps.model.CrossOverlay): draws a
// junction enlargement from the navigation engine's data. The stand-in is a renderer that draws
// nothing: it keeps the data and never reports a generated image.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;

public final class CrossOverlay extends BaseOverlay {
    public interface GenerateCrossImageListener {
        void onGenerateComplete(Bitmap bitmap, int result);
    }

    private boolean imageMode;
    private byte[] data;
    private GenerateCrossImageListener listener;

    public CrossOverlay(AMap map, CrossOverlayOptions options) {
        super(map, "CrossOverlay");
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setGenerateCrossImageListener(GenerateCrossImageListener listener) {
        this.listener = listener;
    }
}
