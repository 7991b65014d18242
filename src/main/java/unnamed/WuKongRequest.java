/*
 * Holds a token string and its IWuKongBridge listener, both set by the constructor.
 */
package unnamed;

import com.alibaba.security.ccrc.service.IWuKongBridge;

public class WuKongRequest {

    public WuKongRequest(String t, IWuKongBridge.OnWuKongBridgeListener l) {
        token = t;
        listener = l;
    }

    public String token;
    public IWuKongBridge.OnWuKongBridgeListener listener;
}
