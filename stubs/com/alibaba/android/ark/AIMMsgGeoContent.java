// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMMsgGeoContent {
    public String picLocalPath;
    public String picUrl;
    public double latitude;
    public double longitude;
    public String locationName;
}
