/*
 * Wraps an opensdk client: registration and install checks, sending requests, handling intents and
 * reporting the supported API level.
 */
package unnamed;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public interface WxApiWrapper {
    boolean isRegistered();
    boolean sendReq(BaseReq req);
    void handleIntent(Intent intent, IWXAPIEventHandler handler);
    int getWXAppSupportAPI();
    boolean isWXAppInstalled();
}
