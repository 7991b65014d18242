/*
 * Clears stored key-value data when the recorded app version name differs from the current one and
 * the recorded code is below 6200. checkMigration reads the recorded name and code from the
 * shared-preferences store. clearMmkvData acts when the files directory's mmkv folder has entries:
 * it releases PlayerControl, clears the store named by each entry, restores the version record and
 * starts PlayerControl again. flushHardwareLog then asks AccountService to flush. Nothing here
 * records the current version.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * 针对版本号低于6200且存在旧mmkv数据的升级处理
 */
public class HardwareLogUpgrader {

    private static final String VERSION_NAME_KEY = "hardware_log_version_name";
    private static final String VERSION_CODE_KEY = "hardware_log_version_code";

    /**
     * 记录的版本号低于该值时需要处理旧数据
     */
    private static final int MIGRATION_VERSION_CODE = 6200;

    public static void checkMigration() {
        //如果包版本记录为空或包版本记录和当前包版本号一致则无需处理
        SharedPreferences preferenceProvider = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
        String versionName = preferenceProvider.getString(VERSION_NAME_KEY, "");
        int versionCode = preferenceProvider.getInt(VERSION_CODE_KEY, 0);
        // An empty stored name means no record exists, so a first run skips migration even though
        // equals would be false.
        boolean isEquals = versionName.equals(AppEnvUtils.getAppVersionName());
        //如果包版本不一致
        if (!TextUtils.isEmpty(versionName) && !isEquals) {
            //校验版本小于6200
            if (versionCode < MIGRATION_VERSION_CODE) {
                //清除旧MMKV数据
                clearMmkvData();
                // Runs only after the clearing step has returned.
                flushHardwareLog();
            }
        }
    }

    /**
     * 清除旧MMKV数据
     */
    @SuppressWarnings("ConstantConditions")
    public static void clearMmkvData() {
        //清除mmkv目录下各数据文件对应的存储内容，保留版本记录
        String mmkvPath = AMapAppGlobal.getApplication().getFilesDir().getAbsolutePath() + "/mmkv";
        File file = new File(mmkvPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // The version record is read before the loop clears stores and written back after
                // it, so it survives even if its store is among those cleared.
                PreferenceStore2 store2 = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
                String versionName = store2.getString(VERSION_NAME_KEY, "");
                int versionCode = store2.getInt(VERSION_CODE_KEY, 0);
                //先释放
                ServiceLocator2.getService(PlayerControl.class).release();
                //遍历清除各数据文件(.crc除外)对应的存储
                for (File file1 : files) {
                    // Entries whose names contain .crc are skipped; every other entry name is used
                    // as a store name and that store is cleared.
                    if (!file1.getName().contains(".crc")) {
                        String name = file1.getName();
                        ServiceLocator2.getService(PreferenceProvider.class).get(name).clear();
                    }
                }
                //恢复版本记录
                saveVersionInfo(store2, versionName, versionCode);
                //重新启动
                ServiceLocator2.getService(PlayerControl.class).start();
            }
        }
    }

    /**
     * 通过Service刷新hardwareLog
     */
    public static void flushHardwareLog(){
        AccountService accountService = ServiceRegistry.getInstance().getService(AccountService.class);
        // A missing AccountService silently skips the flush.
        if(accountService != null){
            accountService.flush();
        }
    }

    public static void saveVersionInfo(PreferenceStore2 spUtils, String versionName, int versionCode) {
        // A null store means the version record is not restored.
        if (spUtils == null) {
            return;
        }
        spUtils.putString(VERSION_NAME_KEY, versionName);
        spUtils.putInt(VERSION_CODE_KEY, versionCode);
    }
}
