/*
 * Sends an alarm event to the action logger when the device is online and a cloud-config switch
 * allows it, and adds an area code to the event. getUploadAlarmSwitch reads that switch.
 * uploadAlarm checks it on the calling thread, then looks up the area code and reports the event
 * on a background task. The time of the last fresh area-code lookup is kept in a static field that
 * all calls share.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.utils.device.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmUploader {

    /**
     * Epoch milliseconds of the last fresh area-code lookup. It is zero until then, so the first
     * upload always does a fresh lookup.
     */
    public static long lastAdCodeTime;

    public static int getUploadAlarmSwitch() {
        // Defaults to 1 (upload on). A parse error or a missing COMMON object leaves it at 1, so
        // uploads stop only when an explicit value other than 1 is set.
        int result = 1;
        try {
            CloudConfigService provider = ServiceLocator2.getService(CloudConfigService.class);
            String configStr = provider.getConfigString("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(configStr)) {
                //默认上传
                return 1;
            }
            JSONObject configJson = new JSONObject(configStr);

            JSONObject common = configJson.optJSONObject("COMMON");
            if (common != null) {
                result = common.optInt("uploadAlarm_v2", 1);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }

        return result;
    }

    public static void uploadAlarm(Context context, String bid, String name, JSONObject param,
                                   ReportCallback callback) {
        // Both checks run on the caller's thread. When either fails the event is dropped and this
        // code never invokes the callback.
        if (NetworkUtil.isNetworkConnected(context) && getUploadAlarmSwitch() == 1) {


            TaskExecutor.getInstance().execute(() -> {
                try {
                    String adCode = ServiceLocator2.getService(LocationService.class).getLastAdCode();
                    long now = System.currentTimeMillis();
                    // 30 分钟
                    if (TextUtils.isEmpty(adCode) || now - lastAdCodeTime > 1800000L) {
                        adCode = ServiceLocator2.getService(LocationService.class).getAdCode();
                        lastAdCodeTime = now;
                    }

                    // The caller's param object is changed in place, and a missing code is stored
                    // as an empty string rather than left out.
                    param.put("adCode", TextUtils.isEmpty(adCode) ? "" : adCode);
                    ActionLogger.reportEvent(bid, "dri-native_alarm", name, param, callback);
                }  catch (JSONException e) {
                    Logger2.logStackTrace(e);
                }
            });
        }
    }
}
