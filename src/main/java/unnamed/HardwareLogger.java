/*
 * The app's version and the device and screen facts are gathered into one JSON object. Its text is
 * handed in a single call to the LogService found through ServiceLocator2.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's hardware record (brand, model, CPU, memory, storage, screen), written to the app's
 * log under "hardwareLog". AppStartupTask writes it once per app version.
 */
public class HardwareLogger {
    private final Context context;

    public HardwareLogger(Context context) {
        // The context is used only to reach the StorageUtils instance for the display size.
        this.context = context;
    }

    /**
     * @param versionChanged true when the record is written because the app's version changed
     */
    public void report(boolean versionChanged) {
        try {
            JSONObject record = new JSONObject();
            record.put("versionChanged", versionChanged);
            record.put("versionName", AppEnvUtils.getAppVersionName());
            record.put("versionCode", AppEnvUtils.getAppVersionCode());
            record.put("brand", Build.BRAND);
            record.put("model", Build.MODEL);
            record.put("hardware", DeviceUtils.getHardware());
            record.put("cpuCores", DeviceUtils.getCpuCoreCount());
            record.put("cpuMaxFreq", DeviceUtils.getMaxCpuFreq());
            record.put("ram", StorageUtils.getRam());
            record.put("diskSpace", StorageUtils.getDiskSpace());
            StorageUtils storage = StorageUtils.getInstance(context);
            // Width and height are joined by "*", e.g. "1080*2400".
            record.put("display", storage.getDisplayWidth() + "*" + storage.getDisplayHeight());
            LogService logService = ServiceLocator2.getService(LogService.class);
            // With no LogService registered, the record is built and then dropped without any log.
            if (logService != null) {
                logService.recordKeyValue("hardwareLog", record.toString());
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }
}
