// Stand-in for the YY face liveness SDK's entry (com.valdevia.liveness.detect.api), not available
// here. Its screen, LivenessActivity, is in the tree: startDetect opens it (the host's part) with
// the detection config and a receiver, and hands the result the screen sends back to the callback;
// a debug build's images then go up through the report ability given to init.
package com.valdevia.liveness.detect.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.valdevia.face.yy.inter.IReportAbility;
import com.valdevia.liveness.detect.ui.LivenessActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageReportUploader;

public final class YYFaceSDK {
    private static IReportAbility reportAbility;

    private YYFaceSDK() {
    }

    public interface DetectCallback {
        void onResult(LivenessResult result);
    }

    public static void init(Application application, IReportAbility ability, String livenessConfig) {
        reportAbility = ability;
    }

    /**
     * Opens the liveness screen. detectConfig is the server's detection config (JSON, the
     * ServerDetectConfig fields by name) or empty; text that is no JSON throws.
     */
    public static void startDetect(Context context, String detectConfig, DetectCallback callback) {
        ServerDetectConfig config;
        try {
            config = TextUtils.isEmpty(detectConfig) ? null : ServerDetectConfig.fromJson(new JSONObject(detectConfig));
        } catch (JSONException e) {
            throw new IllegalArgumentException("detect config is no JSON: " + detectConfig, e);
        }
        IReportAbility ability = reportAbility;
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                LivenessResult result = resultData == null ? null : resultData.getParcelable("detect_result_data");
                callback.onResult(result);
                if (result != null && ability != null) {
                    new ImageReportUploader(ability, result).uploadAsync();
                }
            }
        };
        Intent intent = new Intent(context, LivenessActivity.class)
                .putExtra("detect_result_receiver", receiver)
                .putExtra("input_detect_config", config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
