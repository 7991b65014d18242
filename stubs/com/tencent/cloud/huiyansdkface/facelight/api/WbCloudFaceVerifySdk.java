// Stand-in for Tencent's cloud face-verify SDK entry (com.tencent.cloud.huiyansdkface, not served
// here). The vendor's servers and its face screen decide login and verification; here each stays
// open until its outcome is handed in (loginDone / verifyDone), as the vendor would report it.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

public class WbCloudFaceVerifySdk {
    public static final String INPUT_DATA = "inputData";

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private LoginListener loginListener;
    private ResultListener resultListener;

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginFailed(WbFaceError error);
    }

    public interface ResultListener {
        void onFinish(WbFaceVerifyResult result);
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, LoginListener listener) {
        loginListener = listener;
    }

    public void startWbFaceVerifySdk(Context context, ResultListener listener) {
        resultListener = listener;
    }

    /** The vendor answering the pending login: error null means logged in. */
    public void loginDone(WbFaceError error) {
        LoginListener listener = loginListener;
        loginListener = null;
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onLoginSuccess();
        } else {
            listener.onLoginFailed(error);
        }
    }

    /** The vendor's face screen closing with this outcome. */
    public void verifyDone(WbFaceVerifyResult result) {
        ResultListener listener = resultListener;
        resultListener = null;
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
