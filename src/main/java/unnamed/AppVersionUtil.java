/*
 * Detects when the app's version info differs from what was stored at the last check, and records
 * the change in shared preferences. checkVersionChange drives the flow. It builds the current
 * AppInfo, loads the stored one with readVersionInfo, and on a difference archives the old info
 * under VERSION_LASTVERINFO. It may also start an update, then stores the new info under
 * VERSION_CURVERINFO.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.text.SimpleDateFormat;

public class AppVersionUtil {

    /**
     * Preference keys: the info stored at the last check, and the info it replaced.
     */
    static final String VERSION_CURVERINFO = "VERSION_CURVERINFO";
    static final String VERSION_LASTVERINFO = "VERSION_LASTVERINFO";

    public static String getDeviceVersion() {
        return AppEnv.getEid();
    }

    /**
     * 是否第一次安装
     *
     * @return 是 true 否 false
     */
    public static boolean isFirstInstall() {
        // Install and last-update times are equal only until the first update; any lookup failure
        // reports false.
        try {
            Context context = AMapAppGlobal.getApplication();
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.firstInstallTime == pi.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 构建版本信息
     *
     * @param context Context
     * @return 版本信息
     */
    public static AppInfo buildVersionInfo(Context context) {
        AppInfo verifyBean = new AppInfo();
        verifyBean.versionName = AppEnvUtils.getAppVersionName();
        // Fields are filled as written here: buildNumber takes the channel, and channel takes the
        // device version.
        verifyBean.buildNumber = getChannel();
        verifyBean.channel = getDeviceVersion();
        // Because this is fixed at "2", notifyUpgrade does nothing for info built here; only a
        // stored record with another cpuType triggers an update.
        verifyBean.cpuType = "2";

        // If package info cannot be read, both timestamps stay unset and the partial info is still
        // returned.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verifyBean.firstInstallTime = formatTime(packageInfo.firstInstallTime);
            verifyBean.lastUpdateTime = formatTime(packageInfo.lastUpdateTime);
        } catch (Exception e) {
            // nothing here
        }
        return verifyBean;
    }

    public static String formatTime(long time) {
        // A new formatter per call avoids sharing a SimpleDateFormat across threads; it uses the
        // default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(time);
    }

    /**
     * 保存Preference
     *
     * @param key   key
     * @param value value
     */
    public static void putPreference(String key, String value) {
        // Null or empty values are skipped, so they never overwrite a stored entry.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        PreferenceProvider provider = ServiceLocator2.getService(PreferenceProvider.class);
        PreferenceStore2 store = provider.get(StorageType.SharedPreferences.toString());
        store.putString(key, value);
    }

    /**
     * 通知升级
     *
     * @param cpuArch 上一版本信息中的cpu类型
     */
    public static void notifyUpgrade(final String cpuArch) {
        // Null means the stored info had no cpuType; "2" matches what buildVersionInfo writes, so
        // no update is queued.
        if (cpuArch == null || "2".equals(cpuArch)) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> AppUpdater.update(AMapAppGlobal.getApplication()));
    }

    /**
     * 读取版本信息
     *
     * @param key key
     */
    public static AppInfo readVersionInfo(String key) {
        PreferenceProvider provider = ServiceLocator2.getService(PreferenceProvider.class);
        PreferenceStore2 store = provider.get(StorageType.SharedPreferences.toString());
        return AppInfo.fromJson(store.getString(key, ""));
    }

    /**
     * 获取渠道信息
     *
     * @return 渠道信息
     */
    public static String getChannel() {
        return ChannelInfo.getChannel();
    }

    public static void checkVersionChange() {
        AppInfo curver = buildVersionInfo(AMapAppGlobal.getApplication());
        AppInfo lastver = readVersionInfo(VERSION_CURVERINFO); // 上一次版本
        // When the stored info is null, the current info is saved without archiving or notifying.
        if (!curver.equals(lastver)) {
            if (lastver != null) {
                notifyUpgrade(lastver.cpuType);
                AppVersionUtil.putPreference(VERSION_LASTVERINFO, lastver.toString());
            }
            AppVersionUtil.putPreference(AppVersionUtil.VERSION_CURVERINFO, curver.toString()); // 最新版本
        }
    }

}
