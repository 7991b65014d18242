// Stand-in for the Alibaba AIM IM SDK (not served): in-memory replacement, only the members the app calls.
package com.alibaba.android.ark;

public class AIMMsgContent {
    public AIMMsgContentType contentType = AIMMsgContentType.CONTENT_TYPE_UNKNOW;
    public AIMMsgTextContent textContent;
    public AIMMsgImageContent imageContent;
    public AIMMsgAudioContent audioContent;
    public AIMMsgGeoContent geoContent;
    public AIMMsgCustomContent customContent;
}
