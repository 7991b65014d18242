// Stand-in for the Alibaba content-risk (CCRC) SDK, not served: a plain stand-in with the members
// the app calls. It runs no risk model, so it detects nothing.
// The app implements this bridge: the SDK asks it to send its requests (risk reports, config,
// heartbeats, logs, rules) and hears the answer through the listener.
package com.alibaba.security.ccrc.service;

public interface IWuKongBridge {
    enum Type {
        RISK,
        CONFIG,
        HEART,
        LOG,
        RULE
    }

    interface OnWuKongBridgeListener {
        void onResponse(boolean success, String body);
    }

    void request(Type type, String token, OnWuKongBridgeListener listener);
}
