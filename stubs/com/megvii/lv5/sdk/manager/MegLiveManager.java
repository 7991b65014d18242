// Stand-in for the Megvii liveness SDK's entry (com.megvii.lv5.sdk, not served here): a
// face-verification vendor with its own screen and servers, neither of which is here. A
// detection answers at once that its preparation failed (code -1); nothing is verified.
package com.megvii.lv5.sdk.manager;

import android.content.Context;

public final class MegLiveManager {
    /** Code of the answer when no detection can run. */
    public static final int CODE_UNAVAILABLE = -1;
    private static final MegLiveManager INSTANCE = new MegLiveManager();

    private MegLiveManager() {
    }

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        listener.onPreDetectFinish(CODE_UNAVAILABLE, "no liveness detector on this device");
    }
}
