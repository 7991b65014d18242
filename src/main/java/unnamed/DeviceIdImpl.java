/*
 * getDiu and getAdiu read a stored id and, when it is empty, make one from a random UUID and store
 * it; both hold the class lock across read and write, so two first calls can't store different
 * ids. getDeviceId gives the getDiu value, and getMacAddress asks DeviceInfo3 on each call.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

/**
 * Device ids made once on this device and kept, so they stay the same across starts: the device's
 * unique id through DeviceIdHelper2 (encrypted, in the system settings and the app's store), the
 * map SDK's id in the app's store; the MAC address as DeviceInfo3 reads it.
 */
public class DeviceIdImpl implements DeviceIdProvider, ServiceMarker {
    static final String KEY_ADIU = "device_id_adiu";

    private static Context context() {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getApplication();
    }

    private static String newId() {
        // A UUID without its dashes, 32 lowercase hex characters:
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public String getDiu() {
        synchronized (DeviceIdImpl.class) {
            String id = DeviceIdHelper2.getDeviceId(context());
            if (id.isEmpty()) {
                id = newId();
                DeviceIdHelper2.storeDeviceId(context(), id, false);
            }
            return id;
        }
    }

    @Override
    public String getAdiu() {
        synchronized (DeviceIdImpl.class) {
            // The store is looked up by the SharedPreferences storage type's name on every call.
            PreferenceStore2 store = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
            String id = store.getString(KEY_ADIU, "");
            if (id == null || id.isEmpty()) {
                id = newId();
                store.putString(KEY_ADIU, id);
            }
            return id;
        }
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
        return DeviceInfo3.getMacAddress(context());
    }
}
