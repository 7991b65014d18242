// Stand-in for the Megvii liveness SDK's entry (com.megvii.lv5.sdk, not served here): a
// face-verification vendor with its own screen and servers, neither of which is here. A detection
// stays open until its outcome is handed in (preDetectDone / detectDone), as the vendor would
// report it.
package com.megvii.lv5.sdk.manager;

import android.content.Context;

public final class MegLiveManager {
    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private MegLiveDetectListener pending;

    private MegLiveManager() {
    }

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        pending = listener;
    }

    /** The vendor answering that the pending detection's preparation ended with this code. */
    public void preDetectDone(int errorCode, String errorMessage) {
        MegLiveDetectListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onPreDetectFinish(errorCode, errorMessage);
        }
    }

    /** The vendor's screen closing the pending detection with this outcome (1000: passed). */
    public void detectDone(int errorCode, String errorMessage, String livenessId) {
        MegLiveDetectListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onDetectFinish(errorCode, errorMessage, livenessId);
        }
    }
}
