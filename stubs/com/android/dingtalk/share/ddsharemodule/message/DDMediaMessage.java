// Stand-in for the DingTalk share SDK's DDMediaMessage (not on Maven Central): a titled message
// carrying one media object and a thumbnail.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDMediaMessage {
    public Object mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public Bitmap mThumbImage;

    public void setThumbImage(Bitmap bitmap) {
        mThumbImage = bitmap;
    }
}
