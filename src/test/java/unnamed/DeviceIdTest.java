package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device id component the start registers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    /** The device's id is made once and kept only encrypted; it reads back the same. */
    @Test
    public void deviceIdIsKeptEncryptedAndReadBack() {
        String id = ServiceLocator2.getService(DeviceIdProvider.class).getDiu();

        String kept = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences")
                .getString(DeviceIdHelper2.getSdRoot() + "_device_id", "");
        assertFalse(kept.isEmpty() || kept.contains(id));
        assertEquals(id, ServiceLocator2.getService(BtCodeProvider.class).decrypt(kept));
        assertEquals(id, ServiceLocator2.getService(DeviceIdProvider.class).getDiu());
    }
}
