// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMError {
    public int code;
    public String reason;

    public AIMError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "AIMError{code=" + code + ", reason=" + reason + "}";
    }
}
