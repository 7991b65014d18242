/*
 * Four string getters with no state; in DeviceIdImpl getDeviceId gives the same value as getDiu.
 */
package unnamed;

/**
 * The device's ids as the app's requests carry them.
 */
public interface DeviceIdProvider {
    /**
     * @return the device's unique id
     */
    String getDiu();

    /**
     * @return the map SDK's device id
     */
    String getAdiu();

    String getMacAddress();

    /**
     * @return the id the app's requests send as _yy_diu
     */
    String getDeviceId();
}
