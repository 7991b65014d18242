// Stand-in for the DingTalk share SDK's DDWebpageMessage (not on Maven Central): a web page link.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public String mUrl;
}
