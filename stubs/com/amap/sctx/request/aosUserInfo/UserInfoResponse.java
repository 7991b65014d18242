// Stand-in for the SCTX SDK's answer to the user-info request
// (com.amap.sctx.request.aosUserInfo.UserInfoResponse): the fields UserInfoRequest fills.
package com.amap.sctx.request.aosUserInfo;

public class UserInfoResponse {
    /** 10000 on success. */
    public int code;
    public String errorMsg;
    public String errorDetail;
    public String adiu;
}
