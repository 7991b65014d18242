// Stand-in for the Megvii liveness SDK (com.megvii.lv5.sdk, not served here): what a detection
// tells the app.
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface MegLiveDetectListener {
    void onLivenessLocalFileCallBack(MegliveLocalFileInfo file);

    void onDetectFinish(int errorCode, String errorMessage, String livenessId);

    void onPreDetectFinish(int errorCode, String errorMessage);

    void onLivenessFileCallback(String livenessId);
}
