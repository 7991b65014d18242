/*
 * Parses the sequence JSON once into public fields and keeps the raw text, which toString hands
 * back unchanged so the text can be passed on as received.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The audio-record sequence info the AJX page gives for the current order (ModuleCro), as the
 * CCRC manager reads it. The text is kept as given. The keys this same text is read by elsewhere
 * (OrderInfo3) fill source, standardSource, serviceType and orderType; nothing in the tree shows
 * the keys of the other fields, so they keep their defaults (those the risk report uses without
 * sequence info).
 */
public class SequenceInfo {
    public final String text;
    public String source;
    public String standardSource;
    public String serviceType;
    public int orderType;
    /**
     * Kept when parse does not set them: sourceType 1 and errorCode -1. The other unset fields
     * stay 0 or null.
     */
    public int sourceType = 1;
    public int mode;
    public String scene;
    public int errorCode = -1;
    public String requestId;
    public long startTime;
    public String deviceId;
    public int channels;
    public int bitDepth;
    public String audioPath;
    public int format;
    public int segmentIndex;
    public String sessionId;
    public int sampleRate;

    public SequenceInfo(String text) {
        this.text = text;
    }

    /**
     * Null for empty text and for text that is not a JSON object.
     */
    public static SequenceInfo parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            SequenceInfo info = new SequenceInfo(text);
            // optString gives "" and optInt gives 0 for a missing key, so parsing "{}" yields
            // empty strings and orderType 0 rather than nulls.
            info.source = json.optString("source");
            info.standardSource = json.optString("standardSource");
            info.serviceType = json.optString("serviceType");
            info.orderType = json.optInt("orderType");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // The original text, or null when the object was constructed directly with null.
        return text;
    }
}
