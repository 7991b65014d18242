// Stand-in for the DingTalk share SDK's IDDShareApi (com.android.dingtalk.share.ddsharemodule, not
// on Maven Central): only the members the app calls.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);

    boolean sendReq(BaseReq req);

    boolean isDDAppInstalled();

    boolean isDDSupportAPI();
}
