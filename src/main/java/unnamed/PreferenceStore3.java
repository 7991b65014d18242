/*
 * Groups static helpers for the patch flow. They reach the shared-preferences store through the
 * service locator, clear old downloaded patches, hand a patch to the patch SDK and report the
 * running version.
 */
package unnamed;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * The patch (hot-fix) records: the app's preference store that keeps the patch keys
 * (SP_TINKER_COLD_BOOT_VERSION, SP_TINKER_UPDATE_INSTALLING, SP_TINKER_TEMP_VERSION), and the
 * version the app runs.
 */
public final class PreferenceStore3 {
    private PreferenceStore3() {
    }

    public static PreferenceStore2 getPreferences() {
        PreferenceProvider provider = ServiceLocator2.getService(PreferenceProvider.class);
        // The store is looked up again on every call, by the string form of
        // StorageType.SharedPreferences.
        return provider.get(StorageType.SharedPreferences.toString());
    }

    /** The store is its own editor: a put writes at once. */
    public static PreferenceStore2 getEditor() {
        // Returns the same object as getPreferences, so writes through it are visible there at
        // once.
        return getPreferences();
    }

    /**
     * A new patch check starts clean: the patches earlier checks downloaded (under the cache
     * folder's "patch", TinkerPatchUpdater.downloadPatch) are removed.
     */
    public static void prepareUpdateCheck() {
        FileUtils5.deletePath(new File(AMapAppGlobal.getApplication().getCacheDir(), "patch").getPath());
    }

    /**
     * Hands a downloaded patch, its md5 checked, to the patch SDK, which installs it for the next
     * start.
     */
    public static void installPatch(Context context, String patchPath) {
        TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
    }

    /**
     * The version this start runs. No patch loader is built into this app, so it is the installed
     * version name.
     */
    public static String getVersion() {
        // The version name is read through AppEnvUtils on every call.
        return AppEnvUtils.getAppVersionName();
    }
}
