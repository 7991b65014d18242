/*
 * Checks the app's deferred startup task by running the real application under Robolectric.
 * Through @Config, a subclass can replace the application and seed an earlier run's state before
 * super.onCreate. The deferred part runs on a worker, so each test polls with await until the
 * stored records appear instead of asserting right after start. The two StartAfter subclasses
 * differ only in the old version code they write, and that code decides whether the old stores are
 * cleared.
 */
package unnamed;

import static unnamed.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.tencent.mmkv.MMKV;
import com.valdevia.app.MapApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

/** The deferred startup task that the app's start runs (AppInitializer2.initDeferredModules). */
@RunWith(RobolectricTestRunner.class)
public class AppStartupTaskTest {

    /**
     * The app's start on a phone where an earlier run of an older version left its hardware
     * record, a store of its own and the last exit it reported; the device keeps three exits.
     */
    public abstract static class StartAfterVersion extends MapApplication {
        /**
         * Version code the seeded earlier run claims. Subclasses return 6100 or 6200.
         */
        abstract int versionCode();

        @Override
        public void onCreate() {
            // MMKV is initialized here because the stores are written before super.onCreate would
            // set it up.
            MMKV.initialize(this);
            MmkvPreferences stored = new MmkvPreferences(this, StorageType.SharedPreferences.toString());
            // The name is "6.1." plus the code, so StartAfter6100 writes "6.1.6100".
            stored.putString("hardware_log_version_name", "6.1." + versionCode());
            stored.putInt("hardware_log_version_code", versionCode());
            // The last reported exit is at 1500, so of the seeded exits at 1000, 3000 and 2000,
            // only 3000 and 2000 are newer.
            stored.putLong("sp_exit_process_name", 1500L);
            new MmkvPreferences(this, "earlier_store").putString("k", "v");
            ShadowActivityManager exits = shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE));
            // The timestamps are added out of order, so the cursor has to end at the maximum,
            // 3000, and not at the last exit added.
            for (long time : new long[] {1000L, 3000L, 2000L}) {
                exits.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                        .setProcessName(getPackageName()).setTimestamp(time).setReason(1).build());
            }
            // super.onCreate runs last so the app's start sees the seeded stores and exits.
            super.onCreate();
        }
    }

    public static class StartAfter6100 extends StartAfterVersion {
        @Override
        int versionCode() {
            return 6100;
        }
    }

    public static class StartAfter6200 extends StartAfterVersion {
        @Override
        int versionCode() {
            return 6200;
        }
    }

    private static PreferenceStore2 stored() {
        return PreferenceStore3.getPreferences();
    }

    /** The start's task has recorded this version (its deferred part runs on a worker). */
    private static void awaitHardwareRecord() throws InterruptedException {
        // Done only when both the stored name and the stored code equal the running app's version.
        await(() -> AppEnvUtils.getAppVersionName().equals(stored().getString("hardware_log_version_name", ""))
                && stored().getInt("hardware_log_version_code", -2) == AppEnvUtils.getAppVersionCode());
    }

    /** Started by the app, the task runs to its end and records this cold start's version. */
    @Test
    public void appStartRunsTheTask() throws Exception {
        // The registry holds a result only once the task has finished, so the test polls for it.
        await(() -> TaskResultRegistry.getInstance().getResult(AppStartupTask.class) != null);

        // The task's result is its class's simple name.
        assertEquals("AppStartupTask", TaskResultRegistry.getInstance().getResult(AppStartupTask.class));
        assertEquals(AppEnvUtils.getAppVersionName(), stored().getString("SP_TINKER_COLD_BOOT_VERSION", null));
    }

    /** Coming from a version below 6200, the old stores are cleared and this version recorded. */
    @Test
    @Config(application = StartAfter6100.class)
    public void upgradeFromBelow6200ClearsTheOldStores() throws Exception {
        awaitHardwareRecord();

        // The earlier store was cleared, so "k" falls back to the empty default.
        assertEquals("", ServiceLocator2.getService(PreferenceProvider.class).get("earlier_store").getString("k", ""));
    }

    /**
     * From 6200 on, nothing is cleared; the exits newer than the last reported one are reported and
     * the cursor moves to the newest.
     */
    @Test
    @Config(application = StartAfter6200.class)
    public void upgradeFrom6200KeepsTheStoresAndReportsNewExits() throws Exception {
        // The exit cursor moves from 1500 to 3000, the newest exit, once the newer exits are
        // reported.
        await(() -> stored().getLong("sp_exit_process_name", 0L) == 3000L);

        awaitHardwareRecord();
        // From 6200 on, the earlier store keeps its value.
        assertEquals("v", ServiceLocator2.getService(PreferenceProvider.class).get("earlier_store").getString("k", ""));
    }
}
