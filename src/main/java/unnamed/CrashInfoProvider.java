/*
 * The app implements this interface for the crash tool. It supplies the locations of crash, dump
 * and error files, device and user identifiers, build and version facts, the current position,
 * city and page, network state, the plugin list, and upload parameters and limits. It also offers
 * hooks around a dump and an encrypt function. It holds no state of its own, so every value comes
 * from the implementation at the moment it is asked.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.autonavi.common.tool.http.Callback;

import java.io.File;
import java.util.List;

/**
 * What the crash tool asks of the app: paths, ids, device and build facts, dump events and the
 * upload of a dump file. CrashController hands it to the crash tool.
 */
public interface CrashInfoProvider {
    String getDiu();

    boolean useNewUploadInterface();

    String getCrashNotifyFilePath();

    String getVersionName();

    File getBackupFileName();

    File getDebugBackupFileName();

    File getDumpHprofDataFile();

    File getOfflineErrorFile();

    File getPluginInitErrorFile();

    File getErrorSoUploadDir();

    File getHeapErrorFile();

    File getUploadCrashDir();

    long getCrashTime();

    String getInternalStoragePath();

    String getExternalStoragePath();

    String getLibSoPath();

    String getSoHotfixPath();

    String getSoHotfixBuildName();

    String getAdiu();

    double[] getCurrentPosition();

    int getCurrentCity();

    /**
     * CrashController.nativeFileUpload forwards here unchanged, so the implementation reports to
     * the same callback the crash tool passed in.
     */
    void nativeFileUpload(String url, File file, Callback<Integer> callback);

    String getCurrentPage();

    boolean isFirstInstall();

    boolean showSpaceInsuffDialog();

    Activity getTopActivity();

    void onDumpStart();

    void onDumpEnd();

    boolean onDumpStartEx(Thread thread, Throwable exception, String errMsg);

    boolean isDebug();

    String getABTest();

    String getPackageType();

    String getUploadParamKey();

    String getUploadParamChannel();

    int getUploadParamProduct();

    int getCrashLimitCount();

    String onDumpcrashLimitUpload(String fileList, File file);

    long getUploadMaxSize();

    String getClientBizType();

    /**
     * Reached through CrashController.getUploadUrl, which returns the result to the crash tool
     * unchanged.
     */
    String getUploadUrl(File file);

    String getOperatorName();

    int getBuildNum();

    String getJobName();

    int getVersionCode();

    String getSaveDir();

    String getAbi();

    String getSoAbi();

    String getNavStr();

    boolean hasMinimapPlugin();

    List<String> getPlugins();

    int getCheckNetWork();

    boolean isInternetConnected();

    String encrypt(String xStr);

    String getBtCode();

    Application getApplication();

    String getTaobaoID();

    String getDic();

    String getDiv();

    String getDibv();

    String getTerminal();

    String getProcessName();

    String getCurVersionInfo();

    String getLastVersionInfo();

    String getAjxVersion();

    String getThreadPoolLog();

    String getVcsInfo();

    void onAddAlc(String info);
}
