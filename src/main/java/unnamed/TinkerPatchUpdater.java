/*
 * Asks a server for a hot-fix patch, downloads it into the cache directory and starts installing
 * it once its MD5 matches. checkUpdate first checks timing and preference flags, then sends a
 * signed JSON request through the TtsEngineListener service. The reply goes to onPatchResponse,
 * which reads the url, version and md5 and calls downloadPatch. One instance per live activity is
 * kept in a static field. lastCheckTime and forceCheck limit how often checks run, and the
 * SP_TINKER_UPDATE_INSTALLING preference blocks new checks while an install is pending.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.fragment.app.FragmentActivity;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TinkerPatchUpdater {

    /**
     * Name parts are kept as char arrays and turned into strings when needed: "patch" names the
     * folder and file stem, and "apk" is both the file extension and part of the request path.
     */
    public static final char[] patchName = {'p', 'a', 't', 'c', 'h'};
    public static final char[] apkName = {'a', 'p', 'k'};
    public static TinkerPatchUpdater instance = null;
    /**
     * Held weakly so the updater does not keep the activity alive. Once it is cleared, getInstance
     * builds a new updater and checkUpdate stops before sending.
     */
    public final WeakReference<FragmentActivity> activityRef;

    public Long lastCheckTime;

    public boolean forceCheck;

    public DownloadTask2 downloader;

    public TinkerPatchUpdater(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);

        // Starting with forceCheck true lets the first check run even though lastCheckTime is
        // "now", which would otherwise block it for an hour.
        this.lastCheckTime = System.currentTimeMillis();
        this.forceCheck = true;
    }

    /**
     * Replaces the singleton only when there is none or its activity has been collected; otherwise
     * the activity passed in is ignored.
     */
    public static TinkerPatchUpdater getInstance(FragmentActivity activity) {
        if (instance == null || instance.activityRef.get() == null) {
            instance = new TinkerPatchUpdater(activity);
        }

        return instance;
    }

    public static WeakReference getActivityRef(TinkerPatchUpdater updater) {
        return updater.activityRef;
    }

    public static DownloadTask2 setDownloader(TinkerPatchUpdater updater, DownloadTask2 task) {
        updater.downloader = task;
        return task;
    }

    /**
     * Logs the raw response text. A download starts only for status 200 with a "data" object whose
     * url and version are neither empty nor the literal "null". A JSON parse error is logged and
     * the response is dropped.
     */
    private void onPatchResponse(HttpResponse4 response) {
        String responseText = response.getBody();
        int statusCode = response.getStatusCode();

        Map<String, String> stats = new HashMap();
        stats.put("action", "requestPatch:responseText:" + responseText);
        Analytics.logEvent("native", "tinker", stats);

        if (statusCode == 200 && !TextUtils.isEmpty(responseText)) {
            try {
                JSONObject json = new JSONObject(responseText);
                JSONObject data = json.optJSONObject("data");

                if (data != null) {
                    String downloadUrl = data.optString("url");
                    String version = data.optString("version");
                    String md5 = data.optString("md5");

                    if (!TextUtils.isEmpty(downloadUrl) && !"null".equals(downloadUrl)
                            && !TextUtils.isEmpty(version) && !"null".equals(version)) {
                        //热更新文件名
                        String downloadFileName = new String(patchName);
                        //热更新文件后缀名
                        String downloadFileExtension = new String(apkName);

                        downloadPatch(downloadUrl, version, md5, downloadFileName, downloadFileExtension);
                    }
                }
            } catch (JSONException e) {
                Logger3.logStackTrace(e);
            }
        }
    }

    /**
     * True when more than an hour (3600000 ms) has passed or a check is forced, no patch install
     * is pending, and the remote package type is 1. Example: if the last check was 40 minutes ago
     * and forceCheck is false, it returns false.
     */
    public final boolean shouldCheckUpdate() {
        return (System.currentTimeMillis() - this.lastCheckTime > 3600000L
                || this.forceCheck) && !PreferenceStore3
                .getPreferences().getBoolean("SP_TINKER_UPDATE_INSTALLING", false)
                && RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1;
    }

    public final void downloadPatch(String downloadUrl, String version, String md5, String downloadFileName, String downloadFileExtension) {

        //发送埋点: native.tinker.downloadPatch:startDownload
        Map<String, String> stats = new ArrayMap();
        stats.put("action", "downloadPatch:startDownload:" + Environment.getDataDirectory().getFreeSpace() / 1024L / 1024L);
        // Free space on the data partition is turned from bytes into MB by dividing by 1024 twice.
        // Below 20 MB, an error event is logged and nothing is downloaded.
        if (Environment.getDataDirectory().getFreeSpace() / 1024L / 1024L < 20L) {
            stats.put("error", "no space:" + Environment.getDataDirectory().getFreeSpace() / 1024L / 1024L);
            Analytics.logEvent("native", "tinker", stats);
            return;
        }
        Analytics.logEvent("native", "tinker", stats);

        //热更新文件下载路径
        String savePath = String.valueOf(AMapAppGlobal.getApplication().getCacheDir()) + File.separator
                + downloadFileName + File.separator + version + File.separator + downloadFileName + "_unsigned." + downloadFileExtension;
        // The file goes to cacheDir/patch/<version>/patch_unsigned.apk, so each version gets its
        // own folder. For version 7 that is .../patch/7/patch_unsigned.apk.
        DownloadTask2 task = new DownloadTask2(downloadUrl, savePath);
        this.downloader = task;
        task.start(new DownloadListener() {

            @Override
            public void onError(int errorCode, int responseCode) {
                // On failure the task is only cleared: no event is logged and nothing retries
                // until the next checkUpdate.
                downloader = null;
            }

            @Override
            public void onComplete(HttpResponse4 response) {
                // Cleared first, so a later cancelDownload does nothing for a task that has
                // finished.
                downloader = null;

                //发送埋点: native.tinker.downloadPatch:downloadFinished
                Map<String, String> stats = new ArrayMap();
                stats.put("action", "downloadPatch:downloadFinished");
                // After this event the file is hashed. If the hash is null or differs from the
                // server md5 (compared case-sensitively), the file stays where it is and nothing
                // is installed.
                Analytics.logEvent("native", "tinker", stats);

                //获取下载完成的热更新文件的 md5
                String nowMd5 = Md5Utils.md5FileByPath(savePath);

                //如果本地下载完成的文件 md5 值与服务端返回的值一致，则进行热更新文件安装
                if (nowMd5 != null && md5.contentEquals(nowMd5)) {
                    //设置正在安装补丁标识为 true
                    PreferenceStore3.getPreferences().putBoolean("SP_TINKER_UPDATE_INSTALLING", true);
                    //设置临时版本号
                    PreferenceStore3.getPreferences().putString("SP_TINKER_TEMP_VERSION", version);

                    //发送埋点: native.tinker.installPatch:startInstall
                    Map<String, String> stats2 = new ArrayMap();
                    // The installing flag set just above makes shouldCheckUpdate return false, so
                    // no new check starts while this patch installs.
                    stats2.put("action", "installPatch:startInstall");
                    Analytics.logEvent("native", "tinker", stats2);

                    //进行补丁安装
                    PreferenceStore3.installPatch(
                            AMapAppGlobal.getApplication(), savePath);
                }

            }

            @Override
            public void onProgress(long progress, long maxProgress) {

            }

            @Override
            public void onResponse(long dataLen, Map<String, List<String>> map, int resp) {

            }

        });
    }

    //检查热更新
    public void checkUpdate() {
        if (!this.shouldCheckUpdate()) {
            return;
        }

        PreferenceStore3.prepareUpdateCheck();

        // Updated before the activity check, so a call whose activity is gone still counts as a
        // check, and the next one waits another hour.
        this.lastCheckTime = System.currentTimeMillis();
        this.forceCheck = false;
        if (this.activityRef.get() == null) {
            return;
        }

        //获取版本号
        int baseVersionCode = HostConfig.AppVersionInfo.getInstance().versionCode;

        //获取当前版本号
        String current = PreferenceStore3.getVersion();

        //获取字符串 apk
        String downloadFileExtension = new String(apkName);

        //请求热更新初始化URL
        String requestUrl = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().getApiHost()
                + "/api/v1/common/"
                + downloadFileExtension + "/update/init";
        //构造 postData 数据
        JSONObject postData = new JSONObject();
        try {
            // The envelope names the target url and method, lists under aosSign the fields to
            // sign, and carries a body with the base version code, the current patch version and
            // the app version name.
            postData.put("url", requestUrl);
            postData.put("method", "post");

            JSONObject aosSign = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("_yy_eid");
            jsonArray.put("_yy_ts");
            jsonArray.put("base");
            jsonArray.put("current");
            aosSign.put("sign", jsonArray);
            postData.put("aosSign", aosSign);

            JSONObject body = new JSONObject();
            body.put("base", String.valueOf(baseVersionCode));
            body.put("frameworkCpu", "2");
            body.put("current", current);
            //获取当前 apk 版本号
            body.put("appVersion", HostConfig.getAppVersionName());
            body.put("forceOneApp", "1");
            body.put("forceRemoveToken", "1");
            postData.put("body", body);
        } catch (JSONException e) {
        }

        //发送请求
        TtsEngineListener tts = ServiceLocator2.getService(TtsEngineListener.class);
        // Sends the JSON through the service's handshake call, and its reply is passed to
        // onPatchResponse.
        tts.onHandshake(postData.toString(), (response) -> {
            onPatchResponse(response);
        });
    }


    public void cancelDownload(Context context, String downloadFileName, String downloadFileExtension) {
        if (this.downloader != null) {
            this.downloader.submit();
        }
    }

}
