// Stand-in for the YY face liveness SDK (com.valdevia.liveness.detect.api), not available here:
// a face-verification vendor with no camera or detector on this host. init has nothing to set up;
// startDetect answers at once that no liveness check could run.
package com.valdevia.liveness.detect.api;

import android.app.Application;
import android.content.Context;

import com.valdevia.face.yy.inter.IReportAbility;

import java.util.Collections;

public final class YYFaceSDK {
    /** Code of the answer when no detector can run. */
    public static final int CODE_UNAVAILABLE = -1;

    private YYFaceSDK() {
    }

    public interface DetectCallback {
        void onResult(LivenessResult result);
    }

    public static void init(Application application, IReportAbility ability, String livenessConfig) {
    }

    public static void startDetect(Context context, String detectConfig, DetectCallback callback) {
        callback.onResult(new LivenessResult(CODE_UNAVAILABLE, "no liveness detector on this device",
                Collections.<String>emptyList()));
    }
}
