// Stand-in for Alibaba's real-person verification SDK error (com.alibaba.security.realidentity,
// not served here): the error code and its text.
package com.alibaba.security.realidentity;

public class ErrorCode {
    public final String code;
    public final String msg;

    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
