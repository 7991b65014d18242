/*
 * Downloads an image from a fixed URL with 30-second timeouts and returns its bytes as a Base64
 * string, or null when no attempt returned data.
 */
package com.amap.sctx.request.image;

import com.amap.sctx.driver.overlay.image.BitmapUtils;

import java.util.Map;

import unnamed.ce;
import unnamed.f32;
import unnamed.x22;

public class Base64ImageRequest extends f32 {

    private final String url;
    public int retryCount = 2;

    public Base64ImageRequest(String url) {
        setSoTimeout(30000);
        setConnectionTimeout(30000);
        // Replaces the field's initial value of 2, so one download attempt is made.
        retryCount = 1;
        this.url = url;
    }

    public String downloadImageBase64() throws x22 {
        int remaining = retryCount;
        // A null body uses up one attempt and loops again; with retryCount 1, a single null ends
        // the loop with null, and a thrown exception propagates without a retry.
        while (remaining > 0){
            byte[] imageBytes = ce.ooo0(false).o0o0o0oo00(this).o0o0o;
            remaining--;
            if (imageBytes == null) {
                continue;
            }
            return BitmapUtils.bytesToBase64(imageBytes);
        }
        return null;
    }

    /**
     * No params, headers or body are sent: the download is a plain request to the URL alone.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getRequestHead() {
        return null;
    }

    @Override
    public byte[] getEntityBytes() {
        // 只是一个简单的下载文件，返回
        return null;
    }

    @Override
    public String getSDKName() {
        return "sctx";
    }

    @Override
    public String getURL() {
        return url;
    }
}
