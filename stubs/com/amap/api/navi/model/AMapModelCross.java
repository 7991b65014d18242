// Stand-in for the Amap navigation SDK's 3D junction model (com.amap.api.navi.model.AMapModelCross). Plain data holder.
package com.amap.api.navi.model;

public class AMapModelCross {
    private byte[] picBuf1;

    public byte[] getPicBuf1() {
        return picBuf1;
    }

    public void setPicBuf1(byte[] picBuf1) {
        this.picBuf1 = picBuf1;
    }
}
