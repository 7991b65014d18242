/*
 * Static facade that routes requests, uploads and log sends to the client returned by
 * CcrcManager.getInstance().getRiskInfo(). That client is fetched anew on each call, not cached.
 * isSuccessResponse is the shared test for a successful reply.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

import org.json.JSONObject;

public class RequestHelper {
    /**
     * Arguments are passed by position, not by meaning: address becomes url, url becomes data,
     * type becomes extra, requestType becomes connTimeout, timeout becomes readTimeout and
     * needGzip becomes cache. postData is null and two flags are -1. downTimes becomes block,
     * interfaceKey becomes cacheDir and interfaceVersion becomes encrypt.
     */
    public static void sendRequest(@Nullable String tag, String address, String url, String type, int requestType, int timeout,
                                   boolean needGzip, int downTimes, String interfaceKey, int interfaceVersion, ResponseCallback callback) {
        sendRequestDetailed(tag, address, url, type, requestType, timeout, needGzip, null, -1, -1, downTimes, interfaceKey,
                interfaceVersion, callback);
    }

    public static FileUploader2 getClient() {
        return CcrcManager.getInstance().getRiskInfo();
    }

    public static void upload(String traceID, File file, TrackListener listener) {
        getClient().uploadFile(traceID, file, listener);
    }

    public static void postData(String traceID, String data, ResponseCallback callback) {
        getClient().uploadPayload(traceID, data, callback);
    }

    /**
     * Success needs both HTTP 200 and a JSON body whose "code" is 1. For 200 with {"code":1} the
     * result is true. A missing code reads as 0 and gives false, and a body that is not JSON also
     * gives false.
     */
    public static boolean isSuccessResponse(int code, String msg) {
        if (code != 200) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            return jsonObject.optInt("code") == 1;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Same client call as sendConfigLog; only the fixed type string differs, "sdk_project_log"
     * here.
     */
    public static void sendProjectLog(String traceID, String project, long timeout, ResponseCallback callback) {
        getClient().uploadWithTimeout(traceID, project, "sdk_project_log", timeout, callback);
    }

    public static void sendConfigLog(String traceID, String project, long timeout, ResponseCallback callback) {
        getClient().uploadWithTimeout(traceID, project, "sdk_config_log", timeout, callback);
    }

    public static void registerTracker() {
        TaskExecutor.getInstance().execute(new TrackerTask());
    }

    /**
     * Copies each parameter into the CroRequestParams field of the same name and enqueues it with
     * the callback; traceID may be null.
     */
    public static void sendRequestDetailed(@Nullable String traceID, String url, String data, String extra, int connTimeout,
                                           int readTimeout, boolean cache, String postData, int enableBkListener, int disableProjectLog, int block, String cacheDir, int encrypt, ResponseCallback callback) {
        CroRequestParams request = new CroRequestParams();
        request.traceId = traceID;
        request.url = url;
        request.data = data;
        request.connTimeout = connTimeout;
        request.readTimeout = readTimeout;
        request.cache = cache;
        request.postData = postData;
        request.enableBkListener = enableBkListener;
        request.disableProjectLog = disableProjectLog;
        request.block = block;
        request.extra = extra;
        request.cacheDir = cacheDir;
        request.encrypt = encrypt;
        getClient().enqueue(request, callback);
    }
}
