// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMMsgImageContent {
    public String localPath;
    public String mimeType;
    public String url;
    public int width;
    public int height;
    public int compressType;
}
