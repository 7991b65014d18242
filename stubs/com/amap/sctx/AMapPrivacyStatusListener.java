// Stand-in for the SCTX SDK's privacy status listener (com.amap.sctx.AMapPrivacyStatusListener).
package com.amap.sctx;

public interface AMapPrivacyStatusListener {
    void privacyStatusCallback(boolean status);
}
