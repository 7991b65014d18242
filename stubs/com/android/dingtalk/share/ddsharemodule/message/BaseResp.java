// Stand-in for the DingTalk share SDK's BaseResp (not on Maven Central): the result code and text.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public int mErrCode;
    public String mErrStr;
}
