// Stand-in for Alibaba's real-person verification SDK outcome (com.alibaba.security.realidentity,
// not served here): the audit code and its label.
package com.alibaba.security.realidentity;

public class RPResult {
    public final int code;
    public final String message;

    public RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
