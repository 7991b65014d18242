// Stand-in for the AJX3 engine's request inspector hook (com.autonavi.minimap.ajx3, not available
// here): told of each request before it is sent.
package com.autonavi.minimap.ajx3.inspect;

import org.json.JSONObject;

public interface OnRequestOpListener {
    void onRequestWillBeSend(String requestId, String url, String method, JSONObject headers, String body, String type);
}
