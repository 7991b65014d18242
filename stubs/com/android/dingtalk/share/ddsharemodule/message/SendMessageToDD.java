// Stand-in for the DingTalk share SDK's SendMessageToDD (not on Maven Central): the request that
// sends a media message.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendMessageToDD {
    private SendMessageToDD() {
    }

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }
}
