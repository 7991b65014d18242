// Stand-in for the Megvii liveness SDK (com.megvii.lv5.sdk, not served here): a detection's
// settings; the stand-in's detection runs none, so they are not kept.
package com.megvii.lv5.sdk.manager;

import android.media.projection.MediaProjection;

public class MegLiveDetectConfig {
    public void setBizToken(String bizToken) {
    }

    public void setModelPath(String modelPath) {
    }

    public void setHost(String host) {
    }

    public void setLanguage(String language) {
    }

    public void setShowLogo(boolean showLogo) {
    }

    public void setAutoAdjustVolume(boolean autoAdjustVolume) {
    }

    public void setSuggestVolume(int suggestVolume) {
    }

    public void setVerticalDetection(int verticalDetection) {
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
    }

    public void setPath1(String path1) {
    }

    public void setPath2(String path2) {
    }

    public void setConfig_re_request(int configReRequest) {
    }

    public void setConfig_max_time(int configMaxTime) {
    }
}
