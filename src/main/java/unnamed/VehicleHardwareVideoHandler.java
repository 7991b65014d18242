/*
 * Handles a JavaScript action that starts or stops a Wi-Fi transfer from a vehicle device through
 * StorageManager2 and reports back to the page. Action type 1 starts a 30-second timeout, then
 * starts the transfer. The transfer listener cancels that timeout and dispatches an onConnect
 * event when a connection state arrives, and lists received files in the background when a
 * directory arrives. Action type 2 pauses and cancels the transfer. Construction deletes files
 * older than 30 days from the video directory.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleHardwareVideoHandler extends JsAction {

    /**
     * Within this class the handler holds only the connect timeout, so clearing all of its
     * callbacks cancels just that timeout.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VehicleHardwareVideoHandler() {
        cleanOldVideos();
    }

    @Override
    public void handleAction(JSONObject data, final JsActionRequest request) {
        JavaScriptMethods java = getJavaScriptMethods();
        if (java == null) {
            return;
        }

        JsActionContext context = java.getJsActionContext();
        final NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        // Returns without any reply to the page when the context is gone or unavailable, or when
        // no activity exists.
        if (context == null || !context.isAvailable() || activity == null) {
            return;
        }

        // Missing fields default to an empty name and -1; an actionType other than 1 or 2 is
        // ignored without a reply.
        String wifiName = data.optString("wifi_name", "");
        int wifiPort = data.optInt("port", -1);
        int actionType = data.optInt("actionType", -1);

        logHawkeye("doAction", data.toString(), "native");

        if (actionType == 1) {
            // If no connection state arrives within 30000 ms, the page receives state 100 with
            // "connect timeout".
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onConnectTimeout();
                }
            }, 30000L);

            boolean started = StorageManager2.getInstance().start(AMapAppGlobal.getApplication(), wifiName, wifiPort, new StorageManager2.TransferListener() {
                @Override
                public void onConnectState(int state, String message) {
                    // Any state report, success or failure, cancels the pending timeout.
                    mainHandler.removeCallbacksAndMessages(null);
                    notifyConnectState(state, message);
                }

                @Override
                public void onDirectory(String filePath) {
                    scanFiles(filePath);
                }
            }, new StorageManager2.WifiP2pLogCallback() {
                @Override
                public void i(String tag, String message) {
                    // SDK log lines are forwarded only while the cloud config allows it, and that
                    // config is read and parsed again for each line.
                    if (VehicleHardwareVideoHandler.isSdkLogEnabled()) {
                        VehicleHardwareVideoHandler.logWithLevel(tag, message, "i");
                    }
                }

                @Override
                public void e(String tag, String message) {
                    if (VehicleHardwareVideoHandler.isSdkLogEnabled()) {
                        VehicleHardwareVideoHandler.logWithLevel(tag, message, "e");
                    }
                }
            });
            StorageManager2.getInstance().stopTransfer();
            // The reply carries only whether start returned true; the connection result arrives
            // later as an onConnect event.
            replyAction(started, java, request);
        } else if (actionType == 2) {
            StorageManager2.getInstance().pauseTransfer();
            StorageManager2.getInstance().cancelTransfer();
            replyAction(true, java, request);
        }
    }

    /**
     * Replies with the action name and result. On a JSON error the callback gets an empty string,
     * so the page still receives an answer.
     */
    public final void replyAction(boolean success, JavaScriptMethods java, JsActionRequest request) {
        try {
            JSONObject json = new JSONObject();
            json.put("_action", request.action);
            json.put("result", success);
            java.callJs(request.callbackId, json.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
            java.callJs(request.callbackId, "");
        }
    }


    public void cleanOldVideos() {
        String path = getVideoDir();
        File file = new File(path);
        // Only an existing directory is scanned. Any entry modified before now minus 2592000000 ms
        // (30 × 24 × 3600 × 1000) is handed to FileUtils4.deleteFile.
        if (file.exists() && !file.isFile()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // 30 days
                long oldDate = System.currentTimeMillis() - 2592000000L;

                for (File videoFile : files) {
                    if (videoFile.exists() && videoFile.lastModified() < oldDate) {
                        FileUtils4.deleteFile(videoFile);
                    }
                }
            }
        }
    }

    public final String getVideoDir() {
        // Built from the app's external files directory plus a fixed subfolder, and used both by
        // cleanup and as the target for listed files.
        String rootDir = AMapAppGlobal.getApplication().getExternalFilesDir(null) + File.separator + "sophonWifiP2p";
        return rootDir;
    }

    public final void notifyConnectState(int state, String msg) {
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("event", "onConnect");
            JSONObject result = new JSONObject();
            result.put("state", state);
            result.put("message", msg);
            dataObject.put("result", result);
            String logText = "onConnectedListener:" + dataObject;
            String callUrl = "onVehicleHardwareVideoListener";
            JsEventDispatcher.getInstance().dispatchEvent(callUrl,
                    dataObject);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public final void scanFiles(final String filePath) {
        // Listing, deleting and Base64 encoding run on TaskExecutor rather than on the thread that
        // delivered the directory callback.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sendFileList(filePath);
            }
        });
    }

    private void sendFileList(String filePath) {
        File directory = new File(filePath);
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("event", "onFiles");
            JSONObject resultObject = new JSONObject();
            File dir = directory;
            // A missing directory produces an empty files array and no resultType.
            if (!dir.exists()) {
                resultObject.put("files", new JSONArray());
            } else {
                String videoPath = getVideoDir();
                List<String> files = FileHelper.listFilesIn(dir.getAbsolutePath(), videoPath);
                // The source directory is deleted right after its files are listed, before any
                // file below is read.
                FileHelper.deleteDir(dir.getAbsolutePath());
                JSONArray filesArray = new JSONArray();
                int resultType = -1;
                for (String file : files) {
                    File tempFile = new File(file);
                    JSONObject fileObject = new JSONObject();
                    String fileName = tempFile.getName();
                    // Names without a dot are skipped. Otherwise time is the part before the last
                    // dot, with "-lock" removed when that part contains "lock". For example,
                    // "clip-lock.mp4" gives time "clip", isLock true and fileType 2.
                    int dotIndex = fileName.lastIndexOf(".");
                    if (dotIndex != -1) {
                        String suffix = fileName.substring(dotIndex);
                        String prefix = fileName.substring(0, dotIndex);
                        boolean isLock = prefix.contains("lock");
                        if (isLock) {
                            fileObject.put("time", prefix.replace("-lock", ""));
                        } else {
                            fileObject.put("time", prefix);
                        }
                        fileObject.put("filePath", file);
                        fileObject.put("isLock", isLock);
                        // Images are embedded as unwrapped Base64 with fileType 1, and mp4 files
                        // get type 2 without content. Other suffixes are still listed but with no
                        // fileType. resultType keeps the type of the last image or video seen, or
                        // -1 if there was none.
                        if (".jpg".equalsIgnoreCase(suffix) || ".webp".equalsIgnoreCase(suffix)) {
                            String content = Base64.encodeToString(FileHelper.readBytes(tempFile), Base64.NO_WRAP);
                            fileObject.put("content", content);
                            fileObject.put("fileType", 1);
                            resultType = 1;
                        } else if (".mp4".equalsIgnoreCase(suffix)) {
                            fileObject.put("fileType", 2);
                            resultType = 2;
                        }

                        filesArray.put(fileObject);
                    }
                }
                resultObject.put("resultType", resultType);
                resultObject.put("files", filesArray);
            }

            messageObject.put("result", resultObject);
            String logText = "parseFile result:" + messageObject;
            String callUrl = "onVehicleHardwareVideoListener";
            JsEventDispatcher.getInstance().dispatchEvent(callUrl,
                    messageObject);
        } catch (Exception e) {
            // Any exception, including a failed image read, is logged and no onFiles event is
            // sent.
            Logger2.logStackTrace(e);
        }
    }

    public static void logHawkeye(String tag, String message, String level) {
        JSONObject hawkeyeLog = new JSONObject();
        try {
            hawkeyeLog.put("tag", tag);
            hawkeyeLog.put("msg", message);
            hawkeyeLog.put("level", level);
        } catch (Exception e) {
            // A failure while filling the JSON is logged, but the event is still sent with
            // whatever fields were set.
            Logger2.logStackTrace(e);
        }
        Analytics.logEvent("sdk", "hawkeye_sdk", hawkeyeLog.toString());
    }

    public static void logWithLevel(String tag, String message, String level) {
        logHawkeye(tag, message, level);
    }

    public static boolean isSdkLogEnabled() {
        return readSdkLogConfig();
    }

    public static boolean readSdkLogConfig() {
        int result = 0;
        try {
            // If the stored value is not a JSON object, parsing throws and SDK logging stays off.
            // A JSON object without the key turns it on by default.
            JSONObject jsonObject = new JSONObject(ServiceLocator2.getService(CloudConfigService.class).getStringValue("ajx_cloud_nativeDepend", ""));
            result = jsonObject.optInt("vehicleHardwareSdkLogEnable", 1);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return result == 1;
    }

    private void onConnectTimeout() {
        // State 100 is the code the page receives for a connection timeout.
        notifyConnectState(100, "connect timeout");
    }
}
