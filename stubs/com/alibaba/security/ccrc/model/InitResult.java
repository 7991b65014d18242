// Stand-in for the Alibaba content-risk (CCRC) SDK, not served: a plain stand-in with the members
// the app calls. It runs no risk model, so it detects nothing.
package com.alibaba.security.ccrc.model;

public class InitResult {
    public final int code;
    public final String message;

    public InitResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "InitResult{code=" + code + ", message=" + message + "}";
    }
}
