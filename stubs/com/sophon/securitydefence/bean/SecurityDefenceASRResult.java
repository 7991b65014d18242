// Stand-in for the trip-security SDK's speech recognition result (com.sophon.securitydefence.bean,
// not served): the recognised text, its time and the SDK's data. The stand-in recognises nothing.
package com.sophon.securitydefence.bean;

import com.alibaba.fastjson.JSONObject;

public class SecurityDefenceASRResult {
    private final JSONObject data;
    private final String text;
    private final long timestamp;

    public SecurityDefenceASRResult(JSONObject data, String text, long timestamp) {
        this.data = data;
        this.text = text;
        this.timestamp = timestamp;
    }

    public JSONObject getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
