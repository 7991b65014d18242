/*
 * Supplies three device identifiers: device id, IMEI and Android ID.
 */
package unnamed;

public interface DeviceIdSource {

    String getDeviceId();

    String getImei();

    String getAndroidId();

}
