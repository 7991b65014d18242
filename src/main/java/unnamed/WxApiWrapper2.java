/*
 * Wraps one IWXAPI, created by the WeChat OpenSDK factory for the given app id, and forwards each
 * WxApiWrapper call to it. The constructor also registers that app id with the API.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiWrapper2 implements WxApiWrapper {
  public final IWXAPI api;

  public WxApiWrapper2(Context ctx, String appId) {
    api = WXAPIFactory.createWXAPI(ctx, appId);
    api.registerApp(appId);
  }

  @Override public int getWXAppSupportAPI() {
    return api.getWXAppSupportAPI();
  }

  @Override public void handleIntent(Intent data, IWXAPIEventHandler eventHandler) {
    api.handleIntent(data, eventHandler);
  }

  @Override public boolean isWXAppInstalled() {
    return api.isWXAppInstalled();
  }

  @Override public boolean isRegistered() {
    // Returns true only when the API level reported by the installed app is at least this fixed
    // value.
    return api.getWXAppSupportAPI() >= 553779201;
  }

  @Override public boolean sendReq(BaseReq req) {
    return api.sendReq(req);
  }
}
