package unnamed;

/**
 * The app's pay service for H5 pages: an order goes to WeChat Pay (WxPayImpl), which answers
 * through the listener. No Alipay SDK is in this build, so it has no version.
 */
public class PayServiceImpl implements AlipayService {
    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public void pay(String orderStr, PayListener listener) {
        WxPayImpl.getInstance().pay(orderStr, listener);
    }
}
