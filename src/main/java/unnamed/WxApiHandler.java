/*
 * Narrows the callback screen's generic handler to responses: handleResp forwards every response
 * unchanged to the subclass's onResp.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Base of the WeChat OpenSDK handlers that take responses (WxPayImpl): the callback screen's
 * handling of WxBaseActivityHandler, with each response handed to onResp.
 */
public abstract class WxApiHandler extends WxBaseActivityHandler {
    public abstract void onResp(BaseResp baseResp);

    @Override
    public void handleResp(BaseResp resp) {
        onResp(resp);
    }
}
