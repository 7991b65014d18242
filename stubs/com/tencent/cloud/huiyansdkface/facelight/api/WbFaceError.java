// Stand-in for Tencent's cloud face-verify SDK error (com.tencent.cloud.huiyansdkface, not served
// here): where it failed, its code, text and reason.
package com.tencent.cloud.huiyansdkface.facelight.api;

public class WbFaceError {
    private final String domain;
    private final String code;
    private final String desc;
    private final String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() { return domain; }
    public String getCode() { return code; }
    public String getDesc() { return desc; }
    public String getReason() { return reason; }
}
