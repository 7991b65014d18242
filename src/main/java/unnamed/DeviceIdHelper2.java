/*
 * Reads and keeps a device identifier, stored encrypted under a key built from the configured
 * sdRoot, in both system settings and shared preferences. Reads try system settings first and fall
 * back to preferences, copying a usable preference value back into settings. loadImei returns the
 * stored value, but before Android Q it re-reads the IMEI from TelephonyManager when the stored
 * value is invalid or the cloud-configured interval has passed. It records the time of each such
 * read and saves a valid result under the "_device_id_old" key.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import org.json.JSONObject;

/**
 * 设备号的读取与存储:
 * 加密后同时写入 Settings.System 与 SharedPreferences
 */
public final class DeviceIdHelper2 {

    //获取 IMEI 更新间隔
    public static long getImeiUpdateInterval() {
        // Default interval of one day in milliseconds: 24*60*60*1000 = 86,400,000.
        long interval = 24 * 60 * 60 * 1000L;
        try {
            CloudConfigService cloudConfig = ServiceLocator2.getService(CloudConfigService.class);
            String value = cloudConfig.getConfigValue("ajx_cloud_nativeCloud", "");
            // The config value is JSON holding an "imei" object; an empty or malformed value
            // throws, and the catch keeps the default.
            JSONObject object = new JSONObject(value).optJSONObject("imei");
            if (object != null) {
                // Read with optInt, so the configured interval must fit an int; a missing key also
                // gives one day.
                interval = object.optInt("update_imei", 24 * 60 * 60 * 1000);
            }
        } catch (Exception e) {
            //ignore
        }
        return interval;
    }

    //校验Imei错误情况
    public static boolean isInvalidImei(String imei) {
        // Null, empty and a string of fifteen zeros all count as no IMEI.
        return TextUtils.isEmpty(imei) || TextUtils.equals("000000000000000", imei);
    }


    public static String getSdRoot() {
        // sdRoot comes from the map state config and prefixes every storage key below.
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getString("sdRoot");
    }


    //获取设备号
    public static String getDeviceId(Context context) {
        // Reads only the stored "_device_id" entry; it never queries the telephony service.
        return readStoredDeviceId(context, false);
    }

    //从系统获取 IMEI
    public static class ImeiReader {
        public static String readDeviceId(@NonNull Context context) {
            try {
                //判断是否获取了权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // From Android Q on, getDeviceId is not called and null is returned, as it is
                    // when the permission is missing, there is no manager, or the call throws.
                    if (tephonyMgr != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        return tephonyMgr.getDeviceId();
                    }
                }
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            return null;
        }
    }

    @NonNull
    public static String loadImei(@NonNull Context context) {
        String imei = getDeviceId(context);
        boolean invalid = isInvalidImei(imei);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later only the stored value is used; an invalid one becomes "".
            return invalid ? "" : imei;
        }

        long interval = getImeiUpdateInterval();

        PreferenceStore2 store = ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());
        long storeTime = store.getLong("last_update_imei_time", 0);
        long now = System.currentTimeMillis();
        // A missing timestamp defaults to 0, so now - 0 exceeds any usual interval and the first
        // call always re-reads.
        boolean needUpdate = (now - storeTime) > interval;
        if (needUpdate || invalid) {
            imei = ImeiReader.readDeviceId(context);
            invalid = isInvalidImei(imei);
            // The time is recorded even when the read fails, but an invalid stored value still
            // forces a re-read on every call.
            store.putLong("last_update_imei_time", now);
            if (!invalid) {
                //更新操作
                storeDeviceId(context, imei, true);
            }
        }
        // Gives the freshly read IMEI when a read happened, otherwise the stored value.
        return !invalid ? imei : "";
    }

    //获取设备号
    public static String readDeviceIdSetting(@NonNull Context context, @NonNull String key) {
        String result = "";
        try {
            String deviceIdEn;
            // System settings are tried first; their value is ciphertext that BtCodeProvider
            // decrypts.
            if (!TextUtils.isEmpty(deviceIdEn = Settings.System.getString(context.getContentResolver(), key))) {
                result = ServiceLocator2.getService(BtCodeProvider.class).decrypt(deviceIdEn);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

        //去SharedPreference中读取
        String sdIdEn;
        // Fallback when settings are empty, unreadable or decrypt to nothing.
        if (!TextUtils.isEmpty(sdIdEn = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences").getString(key, ""))) {
            result = ServiceLocator2.getService(BtCodeProvider.class).decrypt(sdIdEn);
            if (!TextUtils.isEmpty(result)) {
                //写回系统设置 方便下次读取
                DeviceIdHelper2.writeSettingString(context, key, sdIdEn);
            }
        }
        // Holds the last decrypt result, so it is empty when neither source decrypts to a
        // non-empty value.
        return result;
    }

    public static String readStoredDeviceId(Context context, boolean isOldFlag) {
        // The key is sdRoot followed by "_device_id_old" or "_device_id", matching the keys used
        // by storeDeviceId.
        String key = getSdRoot() + (isOldFlag ? "_device_id_old" : "_device_id");
        String result = readDeviceIdSetting(context, key);
        return !TextUtils.isEmpty(result) && !TextUtils.equals("000000000000000", result) ? result : "";
    }


    //更新设备号到系统中
    public static void storeDeviceId(Context context, String deviceId, boolean isOldFlag) {
        if (!TextUtils.isEmpty(deviceId)) {
            // Nothing is stored when the id or its encryption is empty; the same ciphertext goes
            // to both stores so either can be decrypted on read.
            String encrypt = ServiceLocator2.getService(BtCodeProvider.class).encrypt(deviceId);
            if (!TextUtils.isEmpty(encrypt)) {
                String key = getSdRoot() + (isOldFlag ? "_device_id_old" : "_device_id");
                //写入系统设置中
                DeviceIdHelper2.writeSettingString(context, key, encrypt);
                //写入Preference中
                (ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences")).putString(key, encrypt);
            }
        }
    }

    public static void writeSettingString(@NonNull Context context, String key, String value) {
        try {
            // From API 23 the write needs the write-settings grant; without it the write is
            // skipped silently and only the preference copy remains.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //api 不小于 23,判断权限 是否允许写系统设置
                if (Settings.System.canWrite(context)) {
                    Settings.System.putString(context.getContentResolver(), key, value);
                }
            } else {
                //不用判断权限,直接写入
                Settings.System.putString(context.getContentResolver(), key, value);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }
}
