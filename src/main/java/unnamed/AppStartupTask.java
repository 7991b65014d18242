/*
 * Runs app startup work as a task of the android-startup framework, limited by its annotation to
 * one named process, with create running off the main thread. create starts a bridge, may start a
 * debugger guard, initializes outline and storage, and records a version string. It also queues
 * background work: a log upload, a log level change ten seconds later, and, only when every
 * permission is granted, a deferred chain that checks the hardware version, reports device data
 * and reports process exit reasons. Two static readers pull the debug switch and the exit-record
 * count from the same JSON cloud config entry, falling back to false and 10.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rousetime.android_startup.annotation.MultipleProcess;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动任务
 */
@MultipleProcess(process = "com.brinomex.driver")
public class AppStartupTask extends StartupInitializer<String> {

    /**
     * Returning false lets the startup framework call create on a background thread rather than
     * the main thread.
     */
    @Override
    public boolean callCreateOnMainThread() {
        return false;
    }

    /**
     * Returning false means the main thread does not block waiting for this task to finish.
     */
    @Override
    public boolean waitOnMainThread() {
        return false;
    }

    /**
     * Reads the cloud config string under ajx_cloud_nativeCloud, parses it as JSON and returns
     * true only when COMMON.checkDebugEnabled equals 1; {"COMMON":{"checkDebugEnabled":1}} gives
     * true, while an empty string, a missing COMMON object, a missing key or unparsable JSON all
     * give false.
     */
    public static boolean isDebugEnabled() {
        try {
            CloudConfigService cloudConfigService =
              ServiceLocator2.getService(CloudConfigService.class);
            String compressConfig = cloudConfigService.getString(
              "ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(compressConfig)) {
                return false;
            }
            JSONObject configJson = new JSONObject(compressConfig);
            JSONObject commonJson = configJson.optJSONObject("COMMON");
            return commonJson != null
              && commonJson.optInt("checkDebugEnabled", 0)
              == 1;
        } catch (Exception e) {
            // Any failure, including a null service or malformed JSON, is logged and falls through
            // to false.
            Logger2.logStackTrace(e);
        }
        return false;
    }

    /**
     * Uses the same config entry as isDebugEnabled but returns COMMON.exitReasonMaxNum, with 10 as
     * the fallback at every stage: {"COMMON":{"exitReasonMaxNum":20}} yields 20, while
     * {"COMMON":{}} or no COMMON object yields 10. The value caps how many exit records
     * reportProcessExitInfo requests.
     */
    public static int getExitReasonMaxNum() {
        try {
            CloudConfigService cloudConfigService =
              ServiceLocator2.getService(CloudConfigService.class);
            String compressConfig = cloudConfigService.getString(
              "ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(compressConfig)) {
                return 10;
            }
            JSONObject configJson = new JSONObject(compressConfig);
            JSONObject commonJson = configJson.optJSONObject("COMMON");
            return commonJson != null
              ? commonJson.optInt(
              "exitReasonMaxNum",
              10) :
              10;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return 10;
    }

    /**
     * Performs the synchronous startup steps in order and returns the class's simple name as the
     * task result.
     */
    @Nullable
    @Override
    public String create(@NonNull Context context) {
        Bridge.getInstance().start();
        initDebugTools(context);
        WebOutline.initOutline();
        // Writes the current version from PreferenceStore3 under SP_TINKER_COLD_BOOT_VERSION
        // through the editor it hands out.
        PreferenceStore3.getEditor().putString(
          "SP_TINKER_COLD_BOOT_VERSION",
          PreferenceStore3.getVersion());

        scheduleLogUpload();

        PermissionHelper permissionHelper =
          ServiceLocator2.getService(PermissionHelper.class);
        // The deferred chain starts only if every permission is already granted at this moment;
        // otherwise this create call never starts it.
        if (permissionHelper.isAllGranted()) {
            TaskExecutor.getExecutor().execute(() -> {
                runDeferredInit(context);
            });
        }

        // Ten seconds after create, the LogService level is set to 1 on the scheduler's thread.
        TaskExecutor.getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                LogService logService = ServiceLocator2.getService(LogService.class);
                logService.setLogLevel(1);
            }
        }, 10L, TimeUnit.SECONDS);

        initStorage(context);
        return AppStartupTask.class.getSimpleName();
    }


    /**
     * Checks the hardware version first, then reports device data, then reports exit reasons, all
     * on the executor thread that called this.
     */
    private void runDeferredInit(Context context) {
        checkHardwareVersion(context);
        reportDeviceInfo(context);
        reportProcessExitInfo(context);
    }

    /**
     * Starts the DebuggerDetector guard only when the cloud config switches it on.
     */
    public final void initDebugTools(Context context) {
        if (isDebugEnabled()) {
            DebuggerDetector.startSafeGuard(context);
        }
    }

    /**
     * Uploads the log directory on the executor; a failure is logged and never reaches create.
     */
    public final void scheduleLogUpload() {
        TaskExecutor.getExecutor().execute(() -> {
            try {
                FileHelper.uploadLogs(FileHelper.getLogDir());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        });
    }

    /**
     * Refreshes StorageUtils for this context, then switches compression off if it was on.
     */
    public final void initStorage(Context context) {

        StorageUtils.getInstance(context).refresh();
        if (CompressUtils.isEnabled()) {
            CompressUtils.setEnabled(false);
        }

    }

    /**
     * Runs only when the AppConfigService switches flag is on. Builds one JSON object of device
     * facts and records it as a single phone_brand event. Any Throwable, including one from a
     * device probe, is logged instead of escaping into the deferred chain.
     */
    public final void reportDeviceInfo(Context context) {
        try {
            AppConfigService configSwitches =
              ServiceLocator2.getService(AppConfigService.class);
            if (configSwitches.getConfig().switches.isEnabled()) {
                String brand = android.os.Build.BRAND;
                JSONObject objClientInfo = new JSONObject();
                objClientInfo.put("brand",
                  !TextUtils.isEmpty(brand) ? brand.toLowerCase() : "");
                objClientInfo.put("model",
                  android.os.Build.MODEL);
                objClientInfo.put("isharmony",
                  DeviceUtils.isHarmonyOs());
                objClientInfo.put("cpucore",
                  DeviceUtils.getCpuCoreCount() + "");
                objClientInfo.put("cpumax",
                  DeviceUtils.getMaxCpuFreq() + "");
                objClientInfo.put("cpumodel",
                  DeviceUtils.getHardware());
                objClientInfo.put("sysversion",
                  android.os.Build.VERSION.RELEASE);
                objClientInfo.put("diu",
                  AppEnv.getDiu2());
                objClientInfo.put("adiu",
                  AppEnv.getAdiu2());
                objClientInfo.put("display",
                  StorageUtils.getInstance(context).getDisplayWidth() + "*"
                    + StorageUtils.getInstance(context).getDisplayHeight());
                // Space values are divided by 1024 twice and stored as strings, so 2147483648
                // becomes "2048.0".
                objClientInfo.put("diskspace",
                  StorageUtils.getDiskSpace() / 1024.0 / 1024.0 + "");
                objClientInfo.put("appSpace",
                  StorageUtils.getAppSpace(context) / 1024.0 / 1024.0 + "");
                objClientInfo.put("andCacheSpace",
                  StorageUtils.getAndroidCacheSpace(context) / 1024.0 / 1024.0
                    + "");
                objClientInfo.put("ram", StorageUtils.getRam() + "");
                objClientInfo.put("density",
                  StorageUtils.getInstance(context).getDensity() + "");

                Analytics.record("native", "deviceData",
                  "phone_brand", objClientInfo.toString());
            }
        } catch (Throwable e) {
            Logger2.logStackTrace(e);
        }
    }

    /**
     * Compares the stored hardware_log_version_name with the current app version name; on first
     * run the stored value is the empty default, so any real version name differs. When they
     * differ it saves the new name and code and sends a HardwareLogger report with true, so the
     * report fires once per version change. Equal names do nothing.
     */
    public final void checkHardwareVersion(Context context) {
        // Runs before the record below is updated: it compares the recorded version with this one.
        HardwareLogUpgrader.checkMigration();
        PreferenceProvider provider =
          ServiceLocator2.getService(PreferenceProvider.class);

        PreferenceStore2 preferenceStore =
          provider.get(StorageType.SharedPreferences.toString());

        String lastVersionName = preferenceStore.getString(
          "hardware_log_version_name", "");
        String versionName = AppEnvUtils.getAppVersionName();
        int versionCode = AppEnvUtils.getAppVersionCode();

        if (!lastVersionName.equals(versionName)) {
            preferenceStore.putString("hardware_log_version_name",
              versionName);
            preferenceStore.putInt("hardware_log_version_code",
              versionCode);

            new HardwareLogger(context).report(true);
        }
    }

    /**
     * Reports process exit records newer than a stored cursor, then moves the cursor to the newest
     * timestamp so the next launch skips them.
     */
    public final void reportProcessExitInfo(Context context) {
        // getHistoricalProcessExitReasons needs API 30, so older devices report nothing.
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(
              Context.ACTIVITY_SERVICE);
            int maxNum = getExitReasonMaxNum();
            // A pid of 0 asks for records of any process of this package, up to maxNum of them.
            List<ApplicationExitInfo> exitInfoList =
              manager.getHistoricalProcessExitReasons(context.getPackageName(),
                0, maxNum);
            if (exitInfoList.isEmpty()) {
                return;
            }
            // 按退出时间倒序排列
            Collections.sort(exitInfoList,
              new Comparator<ApplicationExitInfo>() {
                @RequiresApi(api = Build.VERSION_CODES.R)
                @Override
                public int compare(
                  ApplicationExitInfo o1, ApplicationExitInfo o2) {
                    // Putting o2 before o1 gives descending timestamps, which the early break
                    // below depends on.
                    return Long.compare(o2.getTimestamp(), o1.getTimestamp());
                }
            });

            PreferenceProvider provider =
              ServiceLocator2.getService(PreferenceProvider.class);

            PreferenceStore2 preferenceStore =
              provider.get(StorageType.SharedPreferences.toString());

            // Despite the key name, this holds the timestamp of the newest exit already reported;
            // the default 0 makes the first run report every record returned.
            long lastTime = preferenceStore.getLong(
              "sp_exit_process_name", 0L);

            // The newest timestamp after sorting; it is saved as the new cursor when it moves
            // forward.
            long reportCursor = exitInfoList.get(0).getTimestamp();
            for (ApplicationExitInfo exit : exitInfoList) {
                // Because the list is newest first, the first record at or before the cursor ends
                // the loop: with cursor 1000 and timestamps 1500, 1200, 1000, 800, only 1500 and
                // 1200 are reported and 1500 is stored.
                if (lastTime >= exit.getTimestamp()) {
                    break;
                }
                try {
                    byte[] bytes = exit.getProcessStateSummary();
                    JSONObject object = new JSONObject();
                    object.put("pid", exit.getPid());
                    object.put("realUid", exit.getRealUid());
                    object.put("packageUid", exit.getPackageUid());
                    object.put("definingUid", exit.getDefiningUid());
                    object.put("process", exit.getProcessName());
                    object.put("reason", exit.getReason());
                    object.put("status", exit.getStatus());
                    object.put("importance", exit.getImportance());
                    object.put("pss", exit.getPss());
                    object.put("rss", exit.getRss());
                    object.put("des", exit.getDescription());
                    object.put("time", exit.getTimestamp());
                    // Only the size of the process state summary is sent, or "empty" when there is
                    // none.
                    object.put("state", bytes == null ? "empty"
                      : bytes.length + " bytes");
                    Analytics.record("native", "exitInfo",
                      "exitInfo", object.toString());
                } catch (JSONException e) {
                    // A JSON error skips only this record; the cursor still advances past it.
                    Logger2.logStackTrace(e);
                }
            }
            // The cursor only moves forward, so an equal or older newest timestamp leaves it
            // unchanged.
            if (reportCursor > lastTime) {
                preferenceStore.putLong("sp_exit_process_name",
                  reportCursor);
            }
        } catch (Throwable e) {
            Logger2.logStackTrace(e);
        }
    }

}
