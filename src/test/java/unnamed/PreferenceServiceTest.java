package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preference stores as the app's start registers them. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceServiceTest {

    /** Written through one name of the service, read back through the other. */
    @Test
    public void valueWrittenIsReadBack() {
        ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.save_mult_cp.toString())
                .putString("productId", "p7");

        assertEquals("p7", ServiceLocator2.getService(PreferenceService.class)
                .get(PreferenceName.save_mult_cp.toString()).getString("productId", ""));
    }

    /** A closed store reopened (as at the next start) still has its values and their types. */
    @Test
    public void valuesOutliveReopening() {
        PreferenceStore store = ServiceLocator2.getService(PreferenceProvider.class).get("restart_check");
        store.putInt("count", 3);
        store.putBoolean("flag", true);
        store.close();

        MmkvPreferences reopened = new MmkvPreferences(RuntimeEnvironment.getApplication(), "restart_check");
        assertEquals(3, reopened.getInt("count", 0));
        assertTrue(reopened.getBoolean("flag", false));
    }
}
