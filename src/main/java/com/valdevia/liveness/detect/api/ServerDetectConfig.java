/*
 * Holds the server's liveness parameters as nullable boxed fields and passes them between
 * components as a Parcelable. fromJson fills each field only when its key is present and keeps the
 * source JSON, and parceling writes that JSON text, so reading a parcel back runs fromJson again
 * and rebuilds every field from the same text.
 */
package com.valdevia.liveness.detect.api;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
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
    /**
     * Kept only so writeToParcel can send the original text.
     */
    private JSONObject json;

    /** The settings named by their field names in the server's JSON. */
    public static ServerDetectConfig fromJson(JSONObject json) {
        ServerDetectConfig config = new ServerDetectConfig();
        config.json = json;
        // has() tests presence only: a key holding JSON null or text that is not a number yields 0
        // here and NaN from floatOf.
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
        // The double is narrowed to float, so "threshold": 0.85 becomes 0.85f.
        return json.has(key) ? (float) json.optDouble(key) : null;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    /** Travels as the server's JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON travels; the fields are rebuilt from it on the receiving side.
        dest.writeString(json.toString());
    }

    public static final Creator<ServerDetectConfig> CREATOR = new Creator<ServerDetectConfig>() {
        @Override
        public ServerDetectConfig createFromParcel(Parcel in) {
            try {
                // Parsing the text that writeToParcel wrote yields the same fields as the
                // sender's.
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                // Unparsable text becomes an unchecked exception, since createFromParcel cannot
                // throw JSONException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ServerDetectConfig[] newArray(int size) {
            return new ServerDetectConfig[size];
        }
    };
}
