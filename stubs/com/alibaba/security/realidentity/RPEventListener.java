// Stand-in for Alibaba's real-person verification SDK listener (com.alibaba.security.realidentity,
// not served here): told once when a verification ends.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, ErrorCode errorCode);
}
