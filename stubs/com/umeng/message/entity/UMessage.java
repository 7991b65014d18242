// Stand-in for the Umeng push SDK's UMessage (com.umeng.message.entity, not on Maven Central): a
// push message read from its JSON, {"display_type": ..., "body": {"title", "text"}, "extra": {...}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String display_type;
    public String title;
    public String text;
    private Map<String, String> extra;

    public UMessage(JSONObject json) {
        display_type = json.optString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title");
            text = body.optString("text");
        }
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getContent() {
        return text;
    }
}
