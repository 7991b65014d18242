package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Base of the WeChat OpenSDK handlers that take responses (WxPayImpl): the API, null until it is
 * set up with the app id, and the responses it hands on.
 */
public abstract class WxApiHandler {
    public WxApiWrapper api;

    public abstract void onResp(BaseResp baseResp);
}
