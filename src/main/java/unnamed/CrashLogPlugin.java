/*
 * Connects the crash-capture module (CrashLogUtil and CrashLogRecorder) to the app's services,
 * configuration and page events. On app creation it always installs a CrashController wrapping an
 * AppCrashHandler. Crash logging starts in initCrashLog only after privacy consent, given either
 * at creation or later through onAgreePrivacy. AppCrashHandler answers CrashInfoProvider queries
 * for file locations, device ids, build and config values, the current page, activity and network
 * state. Around each dump it writes the start and end time, status, error type, message and
 * main-thread flag into the "dumpcrash_pref" store, which getCrashTime reads back. The static
 * currentActivity weak reference, set in onMainViewCreate, is the state shared with the low-space
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.common.tool.CrashLogRecorder;
import com.autonavi.common.tool.CrashLogUtil;
import com.autonavi.common.tool.IDumpDataSourceControler;
import com.autonavi.common.tool.http.Callback;
import com.autonavi.minimap.ajx3.AjxConstant;
import com.autonavi.utils.encrypt.MD5Util;
import com.autonavi.utils.os.AppUtil;
import com.autonavi.utils.os.UiExecutor;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接底层容错模块与应用服务、页面事件
 */
@RouterService(interfaces = {CrashService.class, ServiceMarker.class}, singleton = true, priority = 1800)
public class CrashLogPlugin extends BaseService implements CrashService {
    // Set in onMainViewCreate and read through getCurrentActivityRef; it stays null until a main
    // view with an activity is created. Being weak, it can also go null once that activity is
    // collected.
    public static WeakReference<Activity> currentActivity;

    // Supplies every CrashInfoProvider value from the AppContext it is built with, from static
    // helpers of the outer class, and from services looked up through ServiceLocator2. It caches
    // the heap error file, the save directory and the plugin names per instance, so separate
    // instances do not share those caches.
    public static class AppCrashHandler implements CrashInfoProvider {
        public final AppContext appContext;

        public AppCrashHandler(AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public String getDiu() {
            // Falls back to the adiu whenever the diu is null or empty, so the result is empty
            // only when both ids are.
            String value = CrashLogPlugin.getDiuValue();
            if (TextUtils.isEmpty(value)) {
                value = CrashLogPlugin.getAdiuValue();
            }
            return value;
        }

        @Override
        public boolean useNewUploadInterface() {
            return false;
        }

        @Override
        public String getCrashNotifyFilePath() {
            // The same path is handed to CrashLogUtil.setCrashNotifyFilePath in initCrashLog.
            return AppUtil.getFilesDir(appContext.getApplication()).getAbsolutePath() + "/.crash.tag";
        }

        @Override
        public String getVersionName() {
            return "aaa";
        }

        @Override
        public File getBackupFileName() {
            // Falls back to the app's internal files directory when no crash directory is
            // available. Debug builds write to a separate file name, so debug and release logs
            // never share a file.
            String crashCatcherDir = CrashFileUtils.getCrashDirPath();
            if (crashCatcherDir == null) {
                crashCatcherDir = getApplication().getFilesDir().getAbsolutePath();
            }
            if (isDebug()) {
                return new File(crashCatcherDir, "autonavi_error_log_debug.txt");
            }
            return new File(crashCatcherDir, "autonavi_error_log.txt");
        }

        @Override
        public File getDebugBackupFileName() {
            // Returns null rather than falling back when no crash directory exists. mkdir creates
            // only the last level, so the "crash" subfolder is made only when its parent already
            // exists.
            String crashDir = CrashFileUtils.getCrashDirPath();
            if (crashDir == null) {
                return null;
            }
            File crashDebugDir = new File(crashDir, "crash");
            if (!crashDebugDir.exists()) {
                crashDebugDir.mkdir();
            }
            String timeTag =
                    new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
            return new File(crashDebugDir, "amap_" + timeTag + ".txt");
        }

        @Override
        public File getDumpHprofDataFile() {
            // A null crash directory makes java.io.File treat the name as a relative path on its
            // own, and the same holds for the two getters below.
            return new File(CrashFileUtils.getCrashDirPath(), "minimap.log");
        }

        @Override
        public File getOfflineErrorFile() {
            return new File(CrashFileUtils.getCrashDirPath(), "offline_error");
        }

        @Override
        public File getPluginInitErrorFile() {
            return new File(CrashFileUtils.getCrashDirPath(), ".init_error");
        }

        @Override
        public File getErrorSoUploadDir() {
            String crashCatcherDir = CrashFileUtils.getCrashDirPath();
            if (crashCatcherDir == null) {
                crashCatcherDir = getApplication().getFilesDir().getAbsolutePath();
            }
            String soErrorUploadPath = "uploadsoerr";
            File soErrorUploadDir = new File(crashCatcherDir, soErrorUploadPath);
            if (!soErrorUploadDir.exists()) {
                soErrorUploadDir.mkdir();
            }
            return soErrorUploadDir;
        }

        public File heapErrorFile = null;

        @Override
        public File getHeapErrorFile() {
            // Resolved once per handler, then reused even if the crash directory becomes available
            // later.
            if (heapErrorFile == null) {
                String crashCatcherDir = CrashFileUtils.getCrashDirPath();
                if (crashCatcherDir == null) {
                    crashCatcherDir = getApplication().getFilesDir().getAbsolutePath();
                }
                heapErrorFile = new File(crashCatcherDir, "autonavi_heap_error_log.txt");
            }
            return heapErrorFile;
        }

        @Override
        public File getUploadCrashDir() {
            return CrashFileUtils.getUploadCrashDirectory();
        }

        @Override
        public long getCrashTime() {
            try {
                // Reads the value onDumpStart stores. A missing key gives "0", and an unparsable
                // value is swallowed and also yields 0.
                return Long.parseLong(getCrashPrefs().getString("dumpcrash_starttime", "0"));
            } catch (Throwable ignore) {
            }
            return 0;
        }

        @Override
        public String getInternalStoragePath() {
            // The patch version is appended with no separator, so the path ends in the internal
            // path immediately followed by the version text.
            return CrashFileUtils.getInternalPath(getApplication())
                    + TinkerUtils.getPatchVersion(appContext.getConfig());
        }

        @Override
        public String getExternalStoragePath() {
            return CrashFileUtils.getExternalPath(getApplication());
        }

        @Override
        public String getLibSoPath() {
            return "/data/data/" + appContext.getApplication().getPackageName() + "/lib";
        }

        @Override
        public String getSoHotfixPath() {
            return "";
        }

        @Override
        public String getSoHotfixBuildName() {
            return "";
        }

        @Override
        public String getAdiu() {
            return CrashLogPlugin.getAdiuValue();
        }

        @Override
        public double[] getCurrentPosition() {
            return new double[0];
        }

        @Override
        public int getCurrentCity() {
            int cityCode = -1;

            try {
                LocationService locationService = ServiceLocator2.getService(LocationService.class);
                // Any failure, including a non-numeric or null ad code, yields -1.
                String strCity = locationService.getAdCode();
                return Integer.parseInt(strCity);
            } catch (Exception ignored) {
                return cityCode;
            }
        }

        @Override
        public void nativeFileUpload(String url, File file, final Callback<Integer> callback) {
            // An unreadable file ends the call here without invoking the callback, so callers get
            // no status at all in that case.
            byte[] post = CrashFileUtils.readBytes(file);
            if (post == null) {
                return;
            }
            JSONObject aosSignSwitch = new JSONObject();
            try {
                // Names the request parameters to sign. These match the query keys that
                // getUploadUrl builds (type, md5, pf, div, dibv, product) plus the _yy_eid and
                // _yy_ts keys.
                JSONArray aosSignArray = new JSONArray();
                aosSignArray.put("_yy_eid");
                aosSignArray.put("_yy_ts");
                aosSignArray.put("product");
                aosSignArray.put("type");
                aosSignArray.put("md5");
                aosSignArray.put("pf");
                aosSignArray.put("div");
                aosSignArray.put("dibv");
                aosSignSwitch.put("sign", aosSignArray);
                aosSignSwitch.put("aos_params", true);
                aosSignSwitch.put("ent", false);
                aosSignSwitch.put("aos_params_inbody", false);
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            JSONObject request = new JSONObject();
            try {
                request.put("url", url);
                request.put("method", "post");
                request.put("body", null);
                request.put("aosSign", aosSignSwitch);
                request.put("bodytransfer", false);
                request.put("isNew", "true");
            } catch (JSONException e) {
                Logger2.logStackTrace(e);
            }
            try {
                // The request JSON and the raw file bytes go through the TtsEngineListener
                // service. Its result handler reports the file's MD5 only on HTTP 200, but
                // forwards any status code to the callback. A failed lookup or send is logged, and
                // the callback is then not invoked.
                TtsEngineListener service = ServiceLocator2.getService(TtsEngineListener.class);
                service.onRecognize(request.toString(), post, result -> {
                    if (result.getStatusCode() == 200) {
                        reportCrashMd5(file);
                    }
                    if (callback != null) {
                        callback.callback(result.getStatusCode());
                    }
                });
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public String getCurrentPage() {
            String page_name = "";
            String page_clz_name = "";

            // Builds "ActivityClass#PageClass". With no host activity the result is "#PageClass",
            // and with no current page class it is just the activity name. When neither exists the
            // result is "".
            try {
                PageHost2 host = PageManager.getCurrentPageHost();
                if (null != host) {
                    Activity act = host.getActivity();
                    if (null != act) {
                        page_name += act.getClass().getName();
                    }
                }

                Class<?> clz = PageManager.currentClass();
                if (null != clz) {
                    page_clz_name = clz.getName();
                    page_name += "#" + (TextUtils.isEmpty(page_clz_name) ? "" : page_clz_name);
                }
            } catch (Throwable e) {
                Logger2.logStackTrace(e);
            }

            return page_name;
        }

        @Override
        public boolean isFirstInstall() {
            return TinkerUtils.isFreshInstall(appContext.getApplication());
        }

        @Override
        public boolean showSpaceInsuffDialog() {
            // Returns true as soon as the dialog is queued on the UI thread, not when it is shown.
            // Without a live top activity nothing is queued and false tells the caller no dialog
            // will appear.
            final Activity topAct = getTopActivity();
            if (topAct == null) {
                return false;
            }

            UiExecutor.post(() -> showLowSpaceDialog(topAct));
            return true;
        }

        /**
         * 当前Activity
         */
        @Override
        public Activity getTopActivity() {
            // Null both when no activity was ever stored and when the weakly held activity has
            // been collected.
            return CrashLogPlugin.getCurrentActivityRef() == null ? null
                    : (Activity) CrashLogPlugin.getCurrentActivityRef().get();
        }

        /**
         * Builds a non-cancelable dialog whose only button ends the process. Any exception from
         * show is dropped, so in that case nothing is displayed and the process keeps running.
         */
        private void showLowSpaceDialog(Activity topAct) {
            AlertDialog.Builder builder = new AlertDialog.Builder(topAct);
            builder.setMessage(appContext.getConfig().getAppLabel(appContext.getApplication()) + "无法继续运行，请卸载不常用的软件后重试");
            builder.setTitle("手机存储空间不足");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The exit reason is recorded under the "systemExit" key before
                    // System.exit(0). A failure to record is logged and does not stop the exit.
                    JSONObject recodeValue = new JSONObject();
                    try {
                        recodeValue.put("action", "StartupCrash");
                        recodeValue.put("msg", "showSpaceInsuffDialog");
                        ServiceLocator2.getService(LogService.class).recordKeyValue("systemExit", recodeValue.toString());
                    } catch (Exception e) {
                        Logger2.logStackTrace(e);
                    }

                    System.exit(0);
                }
            });
            builder.setCancelable(false);
            try {
                builder.show();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onDumpStart() {
            // dumpStartMillis feeds only the duration logged in onDumpEnd. The stored start time
            // comes from a second clock read, so it can differ from it by a few milliseconds.
            dumpStartMillis = System.currentTimeMillis();
            Logger2.logWarning("DS", "Start:" + dumpStartMillis);
            getCrashPrefs().putString("dumpcrash_starttime", String.valueOf(System.currentTimeMillis()));
            // Status "2" marks a dump in progress and onDumpEnd changes it to "1". If "2" is still
            // stored, the dump never reached onDumpEnd.
            getCrashPrefs().putString("dumpcrash_status", "2");
        }

        public long dumpStartMillis;

        @Override
        public void onDumpEnd() {
            long endTime = System.currentTimeMillis();
            // If onDumpStart never ran on this instance, dumpStartMillis is 0 and "used" equals
            // the raw end time.
            Logger2.logWarning("DS", "end:" + endTime + " used:" + (endTime - dumpStartMillis));

            getCrashPrefs().putString("dumpcrash_endtime", String.valueOf(System.currentTimeMillis()));
            getCrashPrefs().putString("dumpcrash_status", "1");
        }

        @Override
        public boolean onDumpStartEx(Thread thread, Throwable exception, String errMsg) {
            // A Java crash needs an empty errMsg together with a thread and an exception. A
            // non-empty errMsg is always parsed as a native dump, even when a thread and exception
            // are also passed.
            boolean isJavaCrash = TextUtils.isEmpty(errMsg) && thread != null && exception != null;

            String errName = "";
            String crashMessage = "";
            String isMain = "";

            if (isJavaCrash) {
                errName = exception.getClass().getName();
                crashMessage = exception.getMessage();
                // "1" means the crashing thread is the main looper's thread, and "2" means any
                // other thread. A null exception message is stored as "".
                isMain = thread == Looper.getMainLooper().getThread() ? "1" : "2";
                getCrashPrefs().putString("dumpcrash_etype", errName);
                getCrashPrefs().putString("dumpcrash_emsg", (crashMessage == null ? "" : crashMessage));
                getCrashPrefs().putString("dumpcrash_ismtid", isMain);

                try {
                    // Class-loading failures anywhere in the cause chain get a full crash-info
                    // save. Out-of-memory causes only add the count of active threads in the root
                    // thread group.
                    if (ExceptionUtils.hasCause(exception, ClassNotFoundException.class) ||
                            ExceptionUtils.hasCause(exception, NoClassDefFoundError.class)) {
                        saveCrashInfo(getApplication(), exception);
                    } else if (ExceptionUtils.hasCause(exception, OutOfMemoryError.class)) {
                        ThreadGroup group = Thread.currentThread().getThreadGroup();
                        ThreadGroup topGroup = group;

                        // Climbs parent links until null, so topGroup ends as the last non-null
                        // group, the root. For example main -> system gives system.
                        while (null != group) {
                            group = group.getParent();
                            if (null != group) {
                                topGroup = group;
                            }
                        }
                        addCustomData("OutOfMemoryError : thread counts - "
                                + (null != topGroup ? topGroup.activeCount() : 0));
                    }
                } catch (Throwable ignored) {
                    Logger2.logStackTrace(ignored);
                }
            } else {
                // An empty errMsg at this point means thread or exception was null, so nothing is
                // recorded.
                if (TextUtils.isEmpty(errMsg)) {
                    return true;
                }
                // native crash: parse the signal and thread lines of the dump
                try {
                    String[] lines = errMsg.split("\n");
                    if (lines == null || lines.length == 0) {
                        return true;
                    }

                    int istart, iend;
                    for (String line : lines) {
                        if (TextUtils.isEmpty(line)) {
                            continue;
                        }

                        // Takes the first two parenthesised parts of the signal line. For example,
                        // "signal 11 (SIGSEGV), code 1 (SEGV_MAPERR)" stores etype "SIGSEGV" and
                        // emsg "SEGV_MAPERR". If the second pair is missing, only the type is
                        // stored.
                        if (line.startsWith("signal ") && line.contains("code ")) {
                            istart = line.indexOf("(");
                            if (-1 != istart) {
                                iend = line.indexOf(")", istart);
                                if (-1 != iend) {
                                    errName = line.substring(istart + 1, iend);
                                    getCrashPrefs().putString("dumpcrash_etype", errName);

                                    istart = line.indexOf("(", iend);
                                    if (-1 != istart) {
                                        iend = line.indexOf(")", istart);
                                        if (-1 != iend) {
                                            crashMessage = line.substring(istart + 1, iend);
                                            getCrashPrefs().putString("dumpcrash_emsg", crashMessage);
                                        }
                                    }
                                }
                            }
                        } else if (line.startsWith("pid:") && line.contains("tid:")) {
                            // pid: 22026, tid: 24614  >>> com.***.* <<<
                            String tidStr = "";
                            // Extracts the text after the first colon up to a comma (the pid), and
                            // the text after the next colon up to a comma (the tid). For example
                            // "pid: 22026, tid: 22026, name: x" gives "1", since pid equals tid,
                            // and a different tid gives "2". A tid not followed by a comma stores
                            // nothing.
                            istart = line.indexOf(":");
                            if (-1 != istart) {
                                iend = line.indexOf(",", istart);
                                if (-1 != iend) {
                                    tidStr = line.substring(istart + 1, iend).trim();

                                    istart = line.indexOf(":", iend);
                                    if (-1 != istart) {
                                        iend = line.indexOf(",", istart);
                                        if (-1 != iend) {
                                            String tidStr2 = line.substring(istart + 1, iend).trim();
                                            isMain = TextUtils.equals(tidStr, tidStr2) ? "1" : "2";
                                            getCrashPrefs().putString("dumpcrash_ismtid", isMain);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                    Logger2.logStackTrace(ignored);
                }
            }

            // Every path returns true, including the empty-input and parse-failure ones.
            return true;
        }

        @Override
        public boolean isDebug() {
            return appContext.getConfig().isDebug();
        }

        @Override
        public String getABTest() {
            return "";
        }

        @Override
        public String getPackageType() {
            return null;
        }

        @Override
        public String getUploadParamKey() {
            return null;
        }

        @Override
        public String getUploadParamChannel() {
            return null;
        }

        @Override
        public int getUploadParamProduct() {
            return 0;
        }

        @Override
        public int getCrashLimitCount() {
            return 100;
        }

        @Override
        public String onDumpcrashLimitUpload(String fileList, File file) {
            // Uploads only the given file, with no companion files, and ignores fileList.
            // Returning null hands no text back to the caller.
            uploadCrashFiles(file, null);
            return null;
        }

        @Override
        public long getUploadMaxSize() {
            int mb = CrashLogPlugin.getUploadMaxSizeMb();
            // The multiplication by 1024L widens the result to long. With the default of 25 MB
            // this gives 25 * 1024 * 1024 = 26,214,400 bytes.
            return mb * 1024 * 1024L;
        }

        @Override
        public String getClientBizType() {
            return appContext.getConfig().getString("cbt");
        }

        @Override
        public String getUploadUrl(File file) {
            StringBuilder url = new StringBuilder();
            url.append(appContext.getConfig().getLogHost());
            url.append("/api/v1/common/log/file?type=1&pf=2");
            url.append("&md5=");
            url.append(MD5Util.getFileMD5(file));
            String div = "ANDH" + appContext.getConfig().getString("sdkVersion");
            url.append("&div=" + div);
            String dibv = appContext.getConfig().getString("dibv");
            url.append("&dibv=" + dibv);

            // Boolean.valueOf yields true only for "true" in any letter case, so a null or other
            // value selects product=2.
            boolean isDriver = Boolean.valueOf(appContext.getConfig().getString("isDriver"));
            if (isDriver) {
                url.append("&product=1");
            } else {
                url.append("&product=2");
            }
            return url.toString();
        }

        public final void reportCrashMd5(File file) {
            try {
                // Sends an "appCrash" error report whose msg field is the uploaded file's MD5. A
                // failure is logged and never reaches the upload callback.
                ErrorReport report = new ErrorReport("appCrash");
                String md5 = MD5Util.getFileMD5(file);
                report.getInfo().put("msg", md5);
                ServiceLocator2.getService(EventReporter2.class).reportError(report);
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public String getOperatorName() {
            NetworkUtils2 nui = new NetworkUtils2();
            String n = nui.getOperatorName(getApplication());
            return n;
        }

        @Override
        public int getBuildNum() {
            // A debug build with the useRDMonkeyTestJobName flag set in the "rd_monkey_jobname"
            // preferences reports 51. Every other case reports BuildInfo.buildNum, and getJobName
            // below switches on the same flag.
            if (appContext.getConfig().isDebug()) {
                boolean isDiyType = ServiceLocator2.getService(PreferenceProvider.class)
                        .get("rd_monkey_jobname").getBoolean("useRDMonkeyTestJobName", false);
                if (isDiyType) {
                    return 51;
                } else {
                    return BuildInfo.buildNum;
                }
            } else {
                return BuildInfo.buildNum;
            }
        }

        @Override
        public String getJobName() {
            if (appContext.getConfig().isDebug()) {
                boolean isDiyType = ServiceLocator2.getService(PreferenceProvider.class)
                        .get("rd_monkey_jobname").getBoolean("useRDMonkeyTestJobName", false);
                if (isDiyType) {
                    return "rd_monkey_test";
                } else {
                    return "job.name";
                }
            } else {
                return "job.name";
            }
        }

        @Override
        public int getVersionCode() {
            return BuildInfo.versionCode;
        }

        @Override
        public String getSaveDir() {
            // Cached only once non-null, so a null crash directory is looked up again on the next
            // call.
            if (saveDir == null) {
                saveDir = CrashFileUtils.getCrashDirPath();
            }
            return saveDir;
        }

        public String saveDir = null;

        @Override
        public String getAbi() {
            return Build.CPU_ABI;
        }

        @Override
        public String getSoAbi() {
            return Build.CPU_ABI;
        }

        @Override
        public String getNavStr() {
            String navStr = NavigationUtils.getNavString(true);
            return TextUtils.isEmpty(navStr) ? null : navStr;
        }

        @Override
        public boolean hasMinimapPlugin() {
            // True when the assets "module" folder yields at least one entry through getPlugins.
            List<String> plugs = getPlugins();
            return plugs != null && !plugs.isEmpty();
        }

        public List<String> pluginNames = null;

        @Override
        public List<String> getPlugins() {
            // Lists the assets "module" folder once and caches the result, even an empty or
            // partial one after an error. Each name loses its last four characters, for example
            // "route.zip" becomes "route". A name shorter than four characters throws, and the
            // names added before it are kept.
            List<String> pluginNames = this.pluginNames;
            if (pluginNames == null) {
                pluginNames = new ArrayList<>();
                try {
                    String[] files = getApplication().getAssets().list("module");
                    if (files != null) {
                        for (String file : files) {
                            pluginNames.add(file.substring(0, file.length() - 4));
                        }
                    }
                } catch (Throwable e) {
                    Logger2.logStackTrace(e);
                }
                this.pluginNames = pluginNames;
            }
            return pluginNames;
        }

        @Override
        public int getCheckNetWork() {
            return NetworkUtils2.checkNetwork(getApplication());
        }

        @Override
        public boolean isInternetConnected() {
            return NetworkUtils2.isNetworkAvailable(appContext.getApplication());
        }

        @Override
        public String encrypt(String xStr) {
            BtCodeProvider service = ServiceLocator2.getService(BtCodeProvider.class);
            return service.encrypt(xStr);
        }

        @Override
        public String getBtCode() {
            BtCodeProvider service = ServiceLocator2.getService(BtCodeProvider.class);
            return service.getBtCode();
        }

        @Override
        public Application getApplication() {
            return appContext.getApplication();
        }

        @Override
        public String getTaobaoID() {
            // Returns "" when the config has no "taobaoId" entry.
            String taobaoId = appContext.getConfig().getOrDefault("taobaoId", "");
            return taobaoId;
        }

        @Override
        public String getDic() {
            return appContext.getConfig().getString("eid");
        }

        @Override
        public String getDiv() {
            return "ANDH" + appContext.getConfig().getString("sdkVersion");
        }

        @Override
        public String getDibv() {
            return appContext.getConfig().getString("dibv");
        }

        @Override
        public String getTerminal() {
            return appContext.getConfig().getTerminalId();
        }

        @Override
        public String getProcessName() {
            return appContext.getApplication().getPackageName();
        }

        @Override
        public String getCurVersionInfo() {
            VersionInfo2 versionInfo = TinkerUtils.loadPatchInfo("VERSION_CURVERINFO");
            if (versionInfo != null) {
                return versionInfo.toString();
            }
            return "";
        }

        @Override
        public String getLastVersionInfo() {
            VersionInfo2 versionInfo = TinkerUtils.loadPatchInfo("VERSION_LASTVERINFO");
            if (versionInfo != null) {
                return versionInfo.toString();
            }
            return "";
        }

        @Override
        public String getAjxVersion() {
            // Uses the linked AJX AAR version when it is set, otherwise the literal placeholder
            // "ajx.version".
            if (!TextUtils.isEmpty(AjxConstant.AAR_VERSION)) {
                return AjxConstant.AAR_VERSION;
            } else {
                return "ajx.version";
            }
        }

        @Override
        public String getThreadPoolLog() {
            return null;
        }

        @Override
        public String getVcsInfo() {
            return null;
        }

        @Override
        public void onAddAlc(String info) {
            // Stores the given info under the "crash" key of the LogService key-value log.
            LogService logService = ServiceLocator2.getService(LogService.class);
            logService.recordKeyValue("crash", info);
        }
    }

    public static String getDiuValue() {
        return getDiu();
    }

    public static String getAdiuValue() {
        return getAdiu3();
    }

    public static WeakReference getCurrentActivityRef() {
        return currentActivity;
    }

    // Every crash pref read and write in this file goes through the "dumpcrash_pref" store,
    // fetched from the PreferenceProvider on each call.
    public static PreferenceStore2 getCrashPrefs() {
        return getCrashPrefStore();
    }

    public static void recordKeyValue(String key, String value) {
        CrashLogRecorder.recordKeyValue(key, value);
    }

    public static void recordLog(String message) {
        CrashLogRecorder.recordLog(message);
    }

    public static void saveCrashInfo(Application appContext, Throwable e) {
        CrashInfoSaver saver = new CrashInfoSaver(appContext);
        saver.save(e);
    }

    public static void addCustomData(String customData) {
        CrashLogRecorder.addCustomData(customData);
    }

    // Defaults to 25 MB. Only a "COMMON" object in the "ajx_cloud_nativeCloud" cloud config JSON
    // can change it, through its crashMaxSize integer. A malformed value or failed lookup is
    // swallowed and keeps 25.
    public static int getUploadMaxSizeMb() {
        int maxSize = 25;
        try {
            JSONObject jb = new JSONObject(ServiceLocator2.getService(CloudConfigService.class).getConfigValue("ajx_cloud_nativeCloud", ""));
            JSONObject commonConfig = jb.optJSONObject("COMMON");
            if (commonConfig != null) {
                maxSize = commonConfig.optInt("crashMaxSize", 25);
            }
        } catch (Exception ignored) {
        }
        return maxSize;
    }

    /**
     * 上传发现的容错日志
     *
     * @param backupFile dump日志文件
     * @param extFiles   其他伴随日志
     */
    public static void uploadCrashFiles(File backupFile, File[] extFiles) {
        // Does nothing when CrashLogUtil has no controller yet.
        IDumpDataSourceControler controler = CrashLogUtil.getControler();
        if (controler != null) {
            controler.uploadCrashFile(backupFile, extFiles);
        }
    }

    public static PreferenceStore2 getCrashPrefStore() {
        return ServiceLocator2.getService(PreferenceProvider.class).get("dumpcrash_pref");
    }

    public static String getAdiu3() {
        DeviceIdProvider deviceIdProvider = ServiceLocator2.getService(DeviceIdProvider.class);
        return deviceIdProvider.getAdiu();
    }

    public static String getDiu() {
        DeviceIdProvider deviceIdProvider = ServiceLocator2.getService(DeviceIdProvider.class);
        return deviceIdProvider.getDiu();
    }

    // Wraps the provider in a CrashController and installs it as CrashLogUtil's controller.
    // onAppCreate calls this before any crash logging is initialised.
    public void setCrashController(CrashInfoProvider controller) {
        CrashController crashController = new CrashController(controller);
        CrashLogUtil.setController(crashController);
    }

    @Override
    public long getCrashTime() {
        try {
            // Same stored start time and the same 0 fallback as AppCrashHandler.getCrashTime.
            return Long.parseLong(getCrashPrefs().getString("dumpcrash_starttime", "0"));
        } catch (Throwable ignore) {
        }
        return 0;
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        // Covers consent given after startup, using the context kept by BaseService. This handler
        // is a new instance, separate from the one passed to setCrashController.
        initCrashLog(new AppCrashHandler(mAppContext));
    }

    @Override
    public void onAppCreate(AppContext app) {
        super.onAppCreate(app);
        // The controller is set on every start. Crash logging itself is initialised only when the
        // config already records privacy consent; otherwise it waits for onAgreePrivacy.
        setCrashController(new AppCrashHandler(app));
        if (app.getConfig().getOrDefault("isAgreePrivacy", Boolean.FALSE)) {
            initCrashLog(new AppCrashHandler(app));
        }
    }

    @Override
    public void onMainViewCreate(ActivityHost host) {
        super.onMainViewCreate(host);
        if (host.getActivity() != null) {
            // Replaces the stored reference only when the host has an activity, so a null activity
            // keeps the previous one.
            currentActivity = new WeakReference<Activity>(host.getActivity());
        }
    }

    /** The page trail's listener: the dispatcher holds its listeners weakly, so the plugin keeps it. */
    static final PageLogListener PAGE_LOG_LISTENER = new PageLogListener();

    // Keeps a breadcrumb trail of page lifecycle events in the crash log. Only starts update the
    // "LastPage" key, so after a stop it still names the last page started.
    public static class PageLogListener implements PageMonitor.PageListener {
        @Override
        public void onPageStart(@NonNull Class<?> clazz, @NonNull String invoke) {
            // A name such as "MapPage@12345(x)" joins the simple class name, the class hash code
            // and, when present, the invoke text. The hash code tells apart classes that share a
            // simple name.
            String name = clazz.getSimpleName() + "@" + clazz.hashCode();
            if (!TextUtils.isEmpty(invoke)) {
                name += "(" + invoke + ")";
            }
            recordLog("P-onStart: " + name);
            recordKeyValue("LastPage", name);
        }

        @Override
        public void onPageStop(@NonNull Class<?> clazz, @NonNull String invoke) {
            String name = clazz.getSimpleName() + "@" + clazz.hashCode();
            if (!TextUtils.isEmpty(invoke)) {
                name += "(" + invoke + ")";
            }
            recordLog("P-onStop: " + name);
        }
    }

    public void initCrashLog(CrashInfoProvider controller) {
        // Initialises the crash log first, then sets the install-error listener and notify path
        // from the provider. It then records the install and version keys, so they appear in logs
        // written afterwards.
        CrashLogUtil.initCrashLog();
        CrashLogUtil.setOnInstallErrorListener(new ErrorDialogHandler());
        CrashLogUtil.setCrashNotifyFilePath(controller.getCrashNotifyFilePath());
        CrashLogRecorder.recordKeyValue("IsFirstInstall", controller.isFirstInstall());
        CrashLogRecorder.recordKeyValue("CurrentVersion", controller.getCurVersionInfo());
        CrashLogRecorder.recordKeyValue("LastUpdateVersion", controller.getLastVersionInfo());
        CrashLogRecorder.recordKeyValue("Ver_AJX", controller.getAjxVersion());
        ManagerFacade.removeCallback(PAGE_LOG_LISTENER);
    }

}
