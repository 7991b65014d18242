package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

/** The deferred startup task that the app's start runs (AppInitializer2.initDeferredModules). */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTaskTest {

    /** The start records the hardware version on a background thread: wait for it, so that it can't race the test's own record. */
    static void awaitStartHardwareRecord() throws InterruptedException {
        PreferenceStore2 prefs = PreferenceStore3.getPreferences();
        long deadline = System.currentTimeMillis() + 10_000;
        while ((!AppEnvUtils.getAppVersionName().equals(prefs.getString("hardware_log_version_name", ""))
                || prefs.getInt("hardware_log_version_code", -2) != AppEnvUtils.getAppVersionCode())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }


    /** Waits (at most 10 s) for the task the app's start launched, so no test races it. */
    @Before
    public void awaitStartupTask() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (TaskResultRegistry.getInstance().getResult(AppStartupTask.class) == null
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    /** Started by the app, the task runs to its end and records this cold start's version. */
    @Test
    public void appStartRunsTheTask() {
        assertEquals("AppStartupTask", TaskResultRegistry.getInstance().getResult(AppStartupTask.class));
        assertEquals(AppEnvUtils.getAppVersionName(),
                PreferenceStore3.getPreferences().getString("SP_TINKER_COLD_BOOT_VERSION", null));
    }

    /** The hardware record is written once per version name: a new version updates the record. */
    @Test
    public void hardwareVersionRecordedOncePerVersion() throws InterruptedException {
        awaitStartHardwareRecord();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore2 prefs = PreferenceStore3.getPreferences();
        prefs.putString("hardware_log_version_name", "old");
        prefs.putInt("hardware_log_version_code", -1);

        new AppStartupTask().checkHardwareVersion(app);

        assertEquals(AppEnvUtils.getAppVersionName(), prefs.getString("hardware_log_version_name", null));
        assertEquals(AppEnvUtils.getAppVersionCode(), prefs.getInt("hardware_log_version_code", -2));

        prefs.putInt("hardware_log_version_code", -1);
        new AppStartupTask().checkHardwareVersion(app);
        assertEquals(-1, prefs.getInt("hardware_log_version_code", -2));
    }

    /** The device report follows the switch of the app config the start registered: off at first, then on. */
    @Test
    public void deviceReportFollowsTheRegisteredSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogServiceTest.agreeToTerms();
        new AppStartupTask().reportDeviceInfo(app);
        assertFalse(LogServiceTest.collectedLog().contains("deviceData"));

        ServiceLocator2.getService(AppConfigService.class).getConfig().switches.enabled = true;
        new AppStartupTask().reportDeviceInfo(app);
        assertTrue(LogServiceTest.collectedLog().contains("native|deviceData|[phone_brand] {\"brand\""));
    }

    /** Exits newer than the stored cursor are reported; the cursor moves to the newest and never back. */
    @Test
    public void exitReportCursorOnlyMovesForward() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        for (long time : new long[] {1000L, 3000L, 2000L}) {
            am.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                    .setProcessName(app.getPackageName()).setTimestamp(time).setReason(1).build());
        }
        PreferenceStore2 prefs = PreferenceStore3.getPreferences();
        prefs.putLong("sp_exit_process_name", 1500L);

        new AppStartupTask().reportProcessExitInfo(app);
        assertEquals(3000L, prefs.getLong("sp_exit_process_name", 0L));

        prefs.putLong("sp_exit_process_name", 5000L);
        new AppStartupTask().reportProcessExitInfo(app);
        assertEquals(5000L, prefs.getLong("sp_exit_process_name", 0L));
    }
}
