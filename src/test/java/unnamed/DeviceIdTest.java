/*
 * Checks the device id component registered at start. The test reads the id, then reads the raw
 * value stored in the system settings under getSdRoot() plus "_device_id". It confirms that the
 * raw value does not contain the plain id, that BtCodeProvider decrypts it back to the id, and
 * that a second read returns the same id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id component the start registers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    /**
     * The device's id is made once and kept only encrypted in the system settings (which the app
     * reads first; an earlier test's app may have left one there, as an earlier run would); it
     * reads back the same.
     */
    @Test
    public void deviceIdIsKeptEncryptedAndReadBack() {
        String id = ServiceLocator2.getService(DeviceIdProvider.class).getDiu();

        String kept = Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                DeviceIdHelper2.getSdRoot() + "_device_id");
        // The plain id is not a substring of the stored text.
        assertFalse(kept.contains(id));
        assertEquals(id, ServiceLocator2.getService(BtCodeProvider.class).decrypt(kept));
        // A second read returns the same id rather than making a new one.
        assertEquals(id, ServiceLocator2.getService(DeviceIdProvider.class).getDiu());
    }
}
