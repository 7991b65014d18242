// Stand-in for the DingTalk share SDK's DDShareApiFactory (not on Maven Central). No DingTalk app
// runs here: the API reports it not installed, sends nothing, and reads a response from an intent's
// extras "_dd_errcode"/"_dd_errstr" (an intent without them is not DingTalk's and is not handled).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public final class DDShareApiFactory {
    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean debug) {
        return new IDDShareApi() {
            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_dd_errcode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.mErrCode = intent.getIntExtra("_dd_errcode", 0);
                resp.mErrStr = intent.getStringExtra("_dd_errstr");
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean isDDAppInstalled() {
                return false;
            }

            @Override
            public boolean isDDSupportAPI() {
                // This is always false here, whereas the SDK answers from whether the installed
                // DingTalk app supports the share API.
                return false;
            }
        };
    }
}
