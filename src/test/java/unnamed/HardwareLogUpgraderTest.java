package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The upgrade clean-up the startup task runs before it records the new hardware version. */
@RunWith(RobolectricTestRunner.class)
public class HardwareLogUpgraderTest {

    private PreferenceStore2 store;

    @Before
    public void setUp() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (TaskResultRegistry.getInstance().getResult(AppStartupTask.class) == null
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        AppStartupTaskTest.awaitStartHardwareRecord();
        store = ServiceLocator2.getService(PreferenceProvider.class).get("upgrade_test_store");
        store.putString("k", "v");
    }

    /** Coming from a version below 6200, the old stores are cleared and the new version recorded. */
    @Test
    public void upgradeFromBelow6200ClearsStores() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore2 prefs = PreferenceStore3.getPreferences();
        prefs.putString("hardware_log_version_name", "6.1.0");
        prefs.putInt("hardware_log_version_code", 6100);

        new AppStartupTask().checkHardwareVersion(app);

        assertEquals("", store.getString("k", ""));
        assertEquals(AppEnvUtils.getAppVersionName(), prefs.getString("hardware_log_version_name", null));
    }

    /** From 6200 on, nothing is cleared. */
    @Test
    public void upgradeFrom6200KeepsStores() {
        PreferenceStore2 prefs = PreferenceStore3.getPreferences();
        prefs.putString("hardware_log_version_name", "6.2.0");
        prefs.putInt("hardware_log_version_code", 6200);

        new AppStartupTask().checkHardwareVersion(RuntimeEnvironment.getApplication());

        assertEquals("v", store.getString("k", ""));
    }
}
