package com.valdevia.liveness.detect.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The server's liveness settings, as the liveness screen is started with them. A field the server
 * leaves out is null, and the screen keeps its own default for it.
 */
public class ServerDetectConfig implements Parcelable {
    public Integer type;
    public Float threshold;
    public Float tooFarRatio;
    public Float tooNearRatio;
    public Float centerAreaRatio;
    public Float eyeOpenProbability;
    public Float eyeCloseProbability;
    public Float shakeThreshold;
    public Float mouthOpenThreshold;
    public Integer tryTimes;
    public Long singleTimeOut;
    public Long timeOut;

    /** The settings named by their field names in the server's JSON. */
    public static ServerDetectConfig fromJson(JSONObject json) {
        ServerDetectConfig config = new ServerDetectConfig();
        config.type = json.has("type") ? json.optInt("type") : null;
        config.threshold = floatOf(json, "threshold");
        config.tooFarRatio = floatOf(json, "tooFarRatio");
        config.tooNearRatio = floatOf(json, "tooNearRatio");
        config.centerAreaRatio = floatOf(json, "centerAreaRatio");
        config.eyeOpenProbability = floatOf(json, "eyeOpenProbability");
        config.eyeCloseProbability = floatOf(json, "eyeCloseProbability");
        config.shakeThreshold = floatOf(json, "shakeThreshold");
        config.mouthOpenThreshold = floatOf(json, "mouthOpenThreshold");
        config.tryTimes = json.has("tryTimes") ? json.optInt("tryTimes") : null;
        config.singleTimeOut = json.has("singleTimeOut") ? json.optLong("singleTimeOut") : null;
        config.timeOut = json.has("timeOut") ? json.optLong("timeOut") : null;
        return config;
    }

    private static Float floatOf(JSONObject json, String key) {
        return json.has(key) ? (float) json.optDouble(key) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] values = {type, threshold, tooFarRatio, tooNearRatio, centerAreaRatio, eyeOpenProbability,
                eyeCloseProbability, shakeThreshold, mouthOpenThreshold, tryTimes, singleTimeOut, timeOut};
        for (Object value : values) {
            dest.writeValue(value);
        }
    }

    public static final Creator<ServerDetectConfig> CREATOR = new Creator<ServerDetectConfig>() {
        @Override
        public ServerDetectConfig createFromParcel(Parcel in) {
            ClassLoader loader = ServerDetectConfig.class.getClassLoader();
            ServerDetectConfig config = new ServerDetectConfig();
            config.type = (Integer) in.readValue(loader);
            config.threshold = (Float) in.readValue(loader);
            config.tooFarRatio = (Float) in.readValue(loader);
            config.tooNearRatio = (Float) in.readValue(loader);
            config.centerAreaRatio = (Float) in.readValue(loader);
            config.eyeOpenProbability = (Float) in.readValue(loader);
            config.eyeCloseProbability = (Float) in.readValue(loader);
            config.shakeThreshold = (Float) in.readValue(loader);
            config.mouthOpenThreshold = (Float) in.readValue(loader);
            config.tryTimes = (Integer) in.readValue(loader);
            config.singleTimeOut = (Long) in.readValue(loader);
            config.timeOut = (Long) in.readValue(loader);
            return config;
        }

        @Override
        public ServerDetectConfig[] newArray(int size) {
            return new ServerDetectConfig[size];
        }
    };
}
