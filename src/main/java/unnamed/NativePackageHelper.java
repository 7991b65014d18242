/*
 * Locates, downloads and installs an APK package under a storage root resolved from the "sdRoot"
 * config value. getNativePackagePath and downloadNativePackage both derive the file name from
 * buildApkFileName, so they agree on the same nativePackage path. A download is written to
 * nativeCache through the TtsEngineListener service's onPrepare, and that directory is renamed to
 * nativePackage once the response is accepted. Every stage is reported to the caller as a JSON
 * string from buildProgressJson, with a state such as downStart, downloading, downFinish,
 * duplicate or fail.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.autonavi.utils.encrypt.MD5Util;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativePackageHelper {
    /**
     * The name is the MD5 of the MD5 of the last path segment, so URLs that share a last segment
     * map to the same file. The whole URL is hashed only when that segment is empty, as for an
     * empty url, because split drops trailing empty strings.
     */
    public static String buildApkFileName(String url) {
        String[] split = url.split("/");
        String fileName = split[split.length - 1];
        String apkName;
        if (TextUtils.isEmpty(fileName)) {
            apkName = MD5Util.getStringMD5(MD5Util.getStringMD5(url));
        } else {
            apkName = MD5Util.getStringMD5(MD5Util.getStringMD5(fileName));
        }

        return apkName.concat(".apk");
    }

    public static void installApkByPath(Activity activity, String apkFilePath) {
        installApkFile(activity, new File(apkFilePath));
    }

    public static void installApkFile(Activity activity, File apkFilePath) {
        // When either argument is null, nothing is installed and the failure is reported under the
        // UPGRADE component instead.
        if (apkFilePath != null && activity != null) {
            FileUtils5.installApk(activity, apkFilePath);
        } else {
            ErrorReporter2.report(ComponentType.UPGRADE.componentName, "not install", "activity is null or apkFilePath is null,  apkFilePath: " + apkFilePath, (String)null, (String)null);
        }
    }

    public static String getNativePackagePath(AppContext appContext, String url) {
        String path = StoragePaths.resolve(appContext.getApplication(), appContext.getConfig().getString("sdRoot"));
        File savePath = new File(path, "nativePackage" + File.separator + buildApkFileName(url));
        // Returns an empty string rather than null when the package is absent, so callers test for
        // emptiness.
        return savePath.exists() ? savePath.getAbsolutePath() : "";
    }

    public static void downloadNativePackage(final AppContext appContext, final String url, final VarargsCallback callback) {
        final String apkFileName = buildApkFileName(url);
        final String rootPath = StoragePaths.resolve(appContext.getApplication(), appContext.getConfig().getString("sdRoot"));
        final File apkFilePath = new File(rootPath, "nativePackage" + File.separator + apkFileName);
        final File cachePath = new File(rootPath, "nativeCache" + File.separator + apkFileName);
        if (apkFilePath.exists()) {
            // An already downloaded package is reported as finished at once, with progress 1 of 1,
            // and no request is made.
            callback.callback(buildProgressJson("downFinish", 1L, 1L, apkFilePath.getAbsolutePath(), 0));
        } else {
            // Deletes the whole nativePackage directory first, which also removes packages saved
            // from other URLs before nativeCache is renamed into its place.
            FileUtils5.deletePath(apkFilePath.getParent());
            JSONObject requestParams = new JSONObject();
            // A JSON failure is ignored, and the request goes out with whichever fields were set
            // before it.
            try {
                requestParams.put("url", url);
                requestParams.put("file_path", cachePath.getAbsolutePath());
                JSONObject headers = new JSONObject();
                headers.put("Mac", ServiceLocator2.getService(DeviceIdProvider.class).getMacAddress());
                requestParams.put("headers", headers);
            } catch (JSONException e) {

            }
            final TtsEngineListener configResponse = ServiceLocator2.getService(TtsEngineListener.class);
            configResponse.onPrepare(requestParams.toString(), new DownloadListener() {
                @Override
                public void onProgress(long current, long total) {
                    callback.callback(NativePackageHelper.buildProgressJson("downloading", current, total, "", 0));
                }

                @Override
                public void onComplete(HttpResponse4 response) {
                    try {
                        // Packages of 20 MB or less are treated as incomplete downloads
                        if (response.getContentLength() > 20971520L) {
                            // The rename moves the entire nativeCache directory, so the cached
                            // file ends up at apkFilePath and its path is reported with
                            // downFinish.
                            if (FileUtils5.renameFileInDir(new File(rootPath), "nativeCache", "nativePackage")) {
                                callback.callback(NativePackageHelper.buildProgressJson("downFinish", 1L, 1L, apkFilePath.getAbsolutePath(), 0));
                            }
                        } else {
                            // Error code 13 marks both the size check failing and any exception
                            // thrown while handling the completed response.
                            callback.callback(NativePackageHelper.buildProgressJson("fail", -1L, -1L, "", 13));
                            FileUtils5.deleteFile(apkFilePath.getAbsolutePath());
                            ErrorReporter2.report(ComponentType.UPGRADE.componentName, "download onFinish fail", "package size small 20M", String.valueOf(13), url);
                        }
                    } catch (Exception e) {
                        callback.callback(NativePackageHelper.buildProgressJson("fail", -1L, -1L, "", 13));
                        FileUtils5.deleteFile(apkFilePath.getAbsolutePath());
                    }

                }

                @Override
                public void onError(int errorCode, int detailCode) {
                    // Code -2 is reported with the state duplicate; every other code is reported
                    // as fail, carrying the raw code.
                    if (errorCode == -2) {
                        callback.callback(NativePackageHelper.buildProgressJson("duplicate", -1L, -1L, "", errorCode));
                    } else {
                        callback.callback(NativePackageHelper.buildProgressJson("fail", -1L, -1L, "", errorCode));
                    }

                    String errorTip;
                    // Codes -2, -1 and -3 get fixed tip texts for the error report, and any other
                    // code gets a generic one.
                    if (errorCode == -2) {
                        errorTip = "重复下载";
                    } else if (errorCode == -1) {
                        errorTip = "文件异常";
                    } else if (errorCode == -3) {
                        errorTip = "网络异常";
                    } else {
                        errorTip = "下载失败";
                    }

                    ErrorReporter2.report(ComponentType.UPGRADE.componentName, "download onError", errorTip, String.valueOf(errorCode), url);
                }

                @Override
                public void onResponse(long downFlowSize, Map<String, List<String>> responseHeaders, int statusCode) {
                    // downStart carries current 0 and uses downFlowSize from the response as the
                    // total.
                    callback.callback(NativePackageHelper.buildProgressJson("downStart", 0L, downFlowSize, "", 0));
                }
            });
        }
    }

    public static boolean isHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        // An empty url gives false; otherwise only the http and https schemes, as judged by
        // URLUtil, give true.
        return TextUtils.isEmpty(url) || uri == null ? false : URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * Builds the callback payload, for example a size failure gives state fail, currentProgress
     * -1, totalProgress -1, downloadDir "" and originErrorCode 13. A JSON error is only logged,
     * and the partly filled object is still returned.
     */
    public static String buildProgressJson(String type, long currentProgress, long totalProgress, String downfolder, int originErrorCode) {
        JSONObject json = new JSONObject();

        try {
            json.put("state", type);
            json.put("currentProgress", currentProgress);
            json.put("totalProgress", totalProgress);
            json.put("downloadDir", downfolder);
            json.put("originErrorCode", originErrorCode);
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }

        return json.toString();
    }
}
