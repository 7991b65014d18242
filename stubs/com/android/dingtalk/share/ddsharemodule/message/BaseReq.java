// Stand-in for the DingTalk share SDK's BaseReq (not on Maven Central).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
