package unnamed;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device ids made once on this device and kept in the app's store, so they stay the same across
 * starts; the MAC address is read from the Wi-Fi interface.
 */
public class DeviceIdImpl implements DeviceIdProvider, ServiceMarker {
    static final String KEY_DIU = "device_id_diu";
    static final String KEY_ADIU = "device_id_adiu";

    private static synchronized String storedId(String key) {
        PreferenceStore2 store = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
        String id = store.getString(key, "");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.putString(key, id);
        }
        return id;
    }

    @Override
    public String getDiu() {
        return storedId(KEY_DIU);
    }

    @Override
    public String getAdiu() {
        return storedId(KEY_ADIU);
    }

    /**
     * The requests' "_yy_diu" is the device's unique id.
     */
    @Override
    public String getDeviceId() {
        return getDiu();
    }

    @Override
    public String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return "";
    }
}
