package unnamed;

/**
 * The app's pay service (WeChat Pay and Alipay SDKs underneath), as its callers reach it through
 * ServiceLocator2.
 */
public interface AlipayService {
    /** The pay SDK's version, reported with the other SDK versions (DeviceInfoUtils.getVersionInfo). */
    String getVersion();

    /** Pays an order (the pay SDK's order string); the result goes to the listener. */
    void pay(String orderStr, PayListener listener);
}
