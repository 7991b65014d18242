/*
 * Serves WebView requests from offline packages unpacked under the webCache folder, each folder
 * named by getUrlKey of the package URL. initOutline runs on a background task while holding the
 * shared lock. It applies the bundled data.json once per app version code, rebuilds the tasks map
 * from OfflinePackageManager, loads the common resource map and page list for the package whose
 * URL equals the current map URL, then reads router.txt from every cache folder into routerMap. At
 * request time a caller looks up a task with getTask and builds a response with getTaskResponse,
 * or uses getCommonResponse. Both responses get a MIME type from the URL's extension and an
 * allow-any-origin header.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.autonavi.utils.io.IOUtil;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.webview.WebViewAB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView 秒开离线化实现
 */
public class WebOutline {

    /**
     * Fetched once when the class loads; it holds the per-version flags used by saveVersionFlag
     * and isVersionSaved.
     */
    public static final PreferenceStore2 preferences = ServiceLocator.getService(PreferenceProvider.class).get(StorageType.SharedPreferences.toString());


    /**
     * 应用的 business
     */
    public static String appBusiness;

    /**
     * 缓存根目录
     */
    public static final File cacheDir;

    static {
        // mkdir creates only the last folder level, so the app root directory must already exist
        // for the cache folder to be created.
        File homeDir = FileHelper.getAppRootDir();
        cacheDir = new File(homeDir, "webCache");
        if (!cacheDir.exists()) {
            boolean result = cacheDir.mkdir();
            if (!result) {
                Logger2.logWarning("WebOutlineUtil", "mkdir fail");
            }
        }
    }

    /**
     * 资源任务列表
     */
    public static final ConcurrentHashMap<String, OfflinePackageUpdater> tasks = new ConcurrentHashMap<>();

    /**
     * Maps a URL key to the route paths read from that folder's router.txt; isRouterUrl reads it.
     */
    public static final Map<String, ArrayList<String>> routerMap = new ConcurrentHashMap<>();

    /**
     * Held around the whole async init; getLock exposes the same lock so other code can wait for
     * init to finish.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    /**
     * 公共路由对应的资源
     */
    public static Map<String, String> commonResourceMap;

    /**
     * 当前通用资源对应的缓存目录
     */
    public static File currentCacheDir;

    /**
     * Common 资源公共页面地址
     */
    public static List<String> indexUrls;

    /**
     * Computed on first call and then kept, so a later change of the map URL does not move the
     * folder used by openCommonResource.
     */
    public static File getCurrentCacheDir() {
        if (currentCacheDir == null) {
            String curUrl = WebViewAB.INSTANCE.getMapUrl();
            String urlKey = getUrlKey(curUrl);
            currentCacheDir = new File(cacheDir, urlKey);
        }
        return currentCacheDir;
    }

    public static Lock getLock(){
        return lock;
    }

    /**
     * 初始化秒开离线化各模块能力
     */
    public static void initIfNeeded() {
        // onInitFinished runs right after the task is queued, not after the async init has
        // completed.
        if (OutlineConfig.getInstance().isInitRequired()) {
            initOutline();
            OutlineConfig.getInstance().onInitFinished();
        }
    }

    /**
     * 初始化离线化
     */
    public static void initOutline() {
        // 将初始化放到任务中异步处理
        TaskExecutor.getInstance().execute(() -> {
            lock.lock();
            try {
                // Without the bundled business asset nothing is initialised, and tasks, routerMap
                // and the common maps stay as they were.
                if (getAppBusiness() == null || getAppBusiness().isEmpty()) {

                    return;
                }
                // The flag key includes the app version code, so data.json is applied again after
                // each app upgrade.
                if (!isVersionSaved()) {
                    // 若存在数据文件，则应用更新
                    applyUpdateData();
                }
                // 刷新任务列表
                refreshTasks();
                // 加载公共资源Map
                loadCommonResource();
                // 加载各缓存目录的路由配置
                cleanStaleFolders();
            } catch (Throwable t) {
                Logger2.logStackTrace(t);
            } finally {
                lock.unlock();
            }
        });
    }

    /**
     * 判断是否公共页面
     */
    public static boolean isInCommonPages(String url) {
        // Before page.txt is loaded, or when it is missing, every URL counts as a common page.
        if (indexUrls == null) {
            return true;
        }
        // Only the query is removed before the exact-match lookup; a fragment stays part of the
        // compared string.
        int index = url.indexOf("?");
        if (index != -1) {
            url = url.substring(0, index);
        }
        return indexUrls.contains(url);
    }

    /**
     * 判断 Url 是否是单页面Url
     *
     * @param url 请求链接
     * @return true 是, false 否
     */
    public static boolean isRouterUrl(String url) {
        try {
            // The folder key ignores query and fragment, so every route of one page shares the
            // same router list.
            String indexUrl = getUrlKey(url);
            ArrayList<String> oRouters = routerMap.get(indexUrl);
            if (oRouters == null) {
                return false;
            }

            URL u = new URL(url);
            String router = u.getRef();
            // The route comes from the fragment. For a fragment of /detail/?id=3 the query is cut
            // to give /detail/, and then the trailing slash is dropped to give /detail. A URL with
            // no fragment throws here, is logged, and yields false.
            int index = router.indexOf("?");
            if (index > 0) {
                router = router.substring(0, index);
            }
            if (router.endsWith("/")) {
                router = router.substring(0, router.length() - 1);
            }
            return oRouters.contains(router);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return false;
    }

    public static void refreshTasks() {
        List<OfflinePackage> packages = OfflinePackageManager.getInstance().getPackages();
        // An empty package list leaves the previous tasks in place instead of clearing them.
        if (packages.isEmpty()) {
            return;
        }
        tasks.clear();

        for (OfflinePackage data : packages) {
            String aUrl = data.getUrl();
            String indexUrl = getUrlKey(aUrl);
            OfflinePackageUpdater task = new OfflinePackageUpdater(data);
            // Packages whose URLs differ only in query or fragment share a key, and the later one
            // in the list replaces the earlier.
            tasks.put(indexUrl, task);

            Logger2.logWarning("WebViewOutline", "key = " + indexUrl + " data = " + data);
        }
    }

    /**
     * 获取应用 business
     */
    public static String getAppBusiness() {
        // Only a non-null result is cached, so a failed asset read is tried again on the next
        // call.
        if (appBusiness == null) {
            appBusiness = FileHelper.readAsset(AMapAppGlobal.getApplication(),
                    "h5_outline" + File.separator + "appBusiness.txt");
        }
        return appBusiness;
    }

    /**
     * 获取该 aUrl 的更新任务
     *
     * @param aUrl 传入的 aUrl
     * @return 存在对应配置时返回对应的 task, 否则返回 null
     */
    public static OfflinePackageUpdater getTask(String aUrl) {
        // A null result means no package has this URL's key; the miss is reported before
        // returning.
        String indexUrl = getUrlKey(aUrl);
        OfflinePackageUpdater task = tasks.get(indexUrl);
        if (task == null) {
            StatsReporter.reportEvent("webview_interrupt_config", "interrupt_noconfig", "task 获取失败: " + aUrl);
        }
        return task;
    }

    public static Map<String, OfflinePackageUpdater> getTaskMap() {
        return tasks;
    }

    public static Map<String, ArrayList<String>> getRouterMap() {
        return routerMap;
    }

    /**
     * 获取该url的缓存
     */
    public static WebResourceResponse getTaskResponse(String indexUrl, String aUrl, OfflinePackageUpdater task) {
        // The task must be non-null; callers get it from getTask first.
        if (TextUtils.isEmpty(getAppBusiness())) {
            //技术端错误上报
            StatsReporter.reportEvent("webview_interrupt_config", "interrupt_noconfig", "getAppBusiness 为空");
            return null;
        }

        InputStream content = task.openCachedStream(aUrl);
        if (content == null) {
            StatsReporter.reportCacheMiss(indexUrl, aUrl);

            Logger2.logWarning(OfflineWebViewClient.TAG, "未命中 离线包 indexUrl:" + indexUrl + ",url:" + aUrl);
            return null;
        }

        // The stream from the task is handed to the WebView, which reads it; UTF-8 is declared
        // whatever the file type.
        WebResourceResponse response = new WebResourceResponse(getMimeType(aUrl), "UTF-8", content);
        Map<String, String> headers = new ArrayMap<>();
        // The wildcard origin lets pages from other origins read these local responses.
        headers.put("access-control-allow-origin", "*");
        response.setResponseHeaders(headers);
        return response;
    }

    public static void applyUpdate(String indexUrl, JSONObject jsonObject) {

        // The package record is installed only when the bundled archive for this URL copies and
        // verifies.
        if (copyAndVerifyAsset(indexUrl)) {
            OfflinePackageManager.getInstance().installPackage(jsonObject);
        }
    }

    /**
     * 根据内置的 data.json 更新应用本地的资源版本
     */
    public static void applyUpdateData() {
        try {
            String json = FileHelper.readAsset(AMapAppGlobal.getApplication(), "h5_outline" + File.separator + "data.json");
            JSONArray versionList = new JSONArray(json);
            // An empty list returns before saveVersionFlag, so the file is read again on every
            // init.
            if (versionList.length() == 0) {
                return;
            }
            for (int i = 0; i < versionList.length(); i++) {
                JSONObject jsonObject = versionList.optJSONObject(i);
                String version = jsonObject.optString("version", "");
                int actionCode = jsonObject.optInt("actionCode");

                // Codes 1 and 2 install the bundled package when its version is newer than the
                // installed one, compared against an empty string when none is installed. Code 0
                // removes an installed package. Any other code is ignored.
                if (actionCode == 1 || actionCode == 2) {
                    String indexUrl = jsonObject.optString("url");
                    OfflinePackage local = OfflinePackageManager.getInstance().findPackageByUrl(indexUrl);
                    String localVersion = local == null ? "" : local.getVersion();
                    if (VersionUtils.compare(version, localVersion) > 0) {
                        applyUpdate(indexUrl, jsonObject);
                    }


                } else if (actionCode == 0) {
                    int h5Id = jsonObject.optInt("h5Id");
                    OfflinePackage item = findPackageById(h5Id);
                    // A package is removed when the entry has no version, or when the entry's
                    // version compares equal to or higher than the installed version.
                    if (item == null) {
                        //已存储资源本地版本不存在
                        continue;
                    } else if (TextUtils.isEmpty(version)) {
                        //需要清除
                        deletePackage(h5Id);
                    } else //已安装版本不低于指定版本时进行资源删除操作
                        if (VersionUtils.compare(version, item.getVersion()) >= 0) {
                            //需要清除
                            deletePackage(h5Id);
                        }
                }


            }

            // Reached only if no entry threw, so a failure part way through leaves the flag unset
            // and the whole list is replayed next time.
            saveVersionFlag(); // 保存已经处理过的标识

        } catch (Throwable t) {
            Logger2.logStackTrace(t);
        }
    }

    /**
     * Linear scan returning the first non-null package with a matching id, or null.
     */
    public static OfflinePackage findPackageById(int id) {
        List<OfflinePackage> packages = OfflinePackageManager.getInstance().getPackages();
        if (packages.isEmpty()) {
            return null;
        }
        for (OfflinePackage item : packages) {
            if (item == null) {
                continue;
            }
            if (item.getId() != id) {
                continue;
            }
            return item;
        }
        return null;
    }

    /**
     * Returns the package URL, which deletePackage turns into a folder key; returns null when no
     * package has this id.
     */
    public static String getPackageKey(int h5Id) {
        OfflinePackage item = findPackageById(h5Id);
        if (item == null) {
            return null;
        }
        return item.getUrl();
    }

    public static void saveVersionFlag() {
        String versionCodeKey = "version_code_key_" + AppEnvUtils.getAppVersionCode();
        preferences.putBoolean(versionCodeKey, true);
    }

    public static boolean isVersionSaved() {
        String versionCodeKey = "version_code_key_" + AppEnvUtils.getAppVersionCode();
        return preferences.getBoolean(versionCodeKey, false);
    }

    /**
     * Deletes nothing; it registers router.txt routes for every subfolder of the cache root and
     * skips plain files such as leftover archives.
     */
    public static void cleanStaleFolders() {
        File[] files = getCacheDir().listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }
            loadRouterConfig(file.getName());
            String message = "file = " + file.getAbsolutePath();
        }
    }

    /**
     * 删除 h5Id 对应离线包的缓存目录
     */
    public static void deletePackage(int h5Id) {
        // Callers pass the id of an existing package, as applyUpdateData does after
        // findPackageById.
        String key = getPackageKey(h5Id);
        File urlFolder = new File(getCacheDir(), getUrlKey(key));
        if (!urlFolder.exists()) {
            return;
        }

        // The package record is dropped only after its folder is deleted; if the folder is absent,
        // the method returns first and the record stays.
        if (FileHelper.deleteDir(urlFolder.getAbsolutePath())) {
            OfflinePackageManager.getInstance().removePackage(key);
        }
    }


    /**
     * 获取离线化缓存根目录
     */
    public static File getCacheDir() {
        return cacheDir;
    }

    /**
     * Copies the bundled archive to the cache root, verifies it and returns the verification
     * result; copy or IO errors give false.
     */
    public static boolean copyAndVerifyAsset(String indexUrl) {
        InputStream in = null;
        FileOutputStream out = null;
        File destFile = null;
        BufferedOutputStream bos = null;
        try {
            // The archive name is the URL key plus .tar, so the bundled assets must be named by
            // the same hash that getUrlKey produces.
            String destFileName = getUrlKey(indexUrl) + ".tar";
            in = AMapAppGlobal.getApplication().getResources()
                    .getAssets().open("h5_outline" + File.separator + destFileName);
            destFile = new File(getCacheDir(), destFileName);
            out = new FileOutputStream(destFile);
            bos = new BufferedOutputStream(out);

            int len;
            byte[] buffer = new byte[2048];
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            bos.flush();

            // The return value is computed before the finally block runs, which then deletes the
            // copied archive whatever the outcome.
            return PackageVerifier.verify(destFile);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
            return false;
        } finally {
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(bos);
            IOUtil.closeQuietly(in);
            // 校验完成后删除文件
            FileUtils4.deleteFile(destFile);
        }
    }

    /**
     * Keys of commonResourceMap are full request URLs compared exactly, query included; values are
     * paths relative to the current cache folder.
     */
    public static InputStream openCommonResource(String indexUrl, String aUrl) {
        if (commonResourceMap == null || commonResourceMap.isEmpty()) {
            return null;
        }
        String map = commonResourceMap.get(aUrl);
        if (map == null) {
            return null;
        }

        // Files are always read from the current map package's folder, whichever indexUrl the
        // request belongs to.
        File cacheDir = getCurrentCacheDir();
        File file = new File(cacheDir, map);
        if (!file.exists()) {
            StatsReporter.reportCacheMiss(indexUrl, aUrl);
            Logger2.logWarning(OfflineWebViewClient.TAG, "未命中 common indexUrl:" + indexUrl + ",url:" + aUrl);

            return null;
        }

        try {
            Logger2.logWarning("CommonResource", "Hit the target url = " + aUrl + " file = " + file.getAbsolutePath());
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取该url的公共资源缓存
     */
    @Nullable
    public static WebResourceResponse getCommonResponse(String indexUrl, String aUrl) {
        // A null result lets the caller fall through to other loading paths.
        InputStream content = openCommonResource(indexUrl, aUrl);
        if (content == null) {
            return null;
        }

        WebResourceResponse response = new WebResourceResponse(getMimeType(aUrl), "UTF-8", content);
        Map<String, String> headers = new ArrayMap<>();
        headers.put("access-control-allow-origin", "*");
        response.setResponseHeaders(headers);
        return response;
    }

    /**
     * 获取该url 的 后缀名
     */
    public static String getFileExtension(String url) {
        // A null, empty or literal "null" URL gives an empty extension.
        String extension = "";
        try {
            if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                extension = MimeTypeMap.getFileExtensionFromUrl(url);
                // When MimeTypeMap finds no extension, the text after the last dot of the whole
                // URL is used instead.
                if (extension.isEmpty()) {
                    int lastDotIndex = url.lastIndexOf('.');
                    if (lastDotIndex >= 0) {
                        extension = url.substring(lastDotIndex + 1);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return extension;
    }

    public static String getMimeType(String url) {
        try {
            String extension = getFileExtension(url);
            // json and js are mapped here explicitly; every other extension goes to MimeTypeMap.
            if (TextUtils.isEmpty(extension) || "null".equals(extension)) {
                return "*/*";
            } else if ("json".equals(extension)) {
                return "application/json";
            } else if ("js".equals(extension)) {
                return "application/javascript";
            } else {
                return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return "*/*";
    }

    /**
     * 根据indexUrl让router生效
     */
    public static void loadRouterConfig(String urlKey) {
        // The urlKey is a cache folder name, which is the getUrlKey of a package URL.
        File indexFolder = new File(getCacheDir(), urlKey);
        if (!indexFolder.exists()) {
            return;
        }
        File resourceFile = new File(indexFolder, "router.txt");
        if (!resourceFile.exists()) {
            return;
        }

        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(resourceFile));
            baos = new ByteArrayOutputStream();

            int len = -1;
            byte[] buffer = new byte[2048];
            while ((len = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();

            String content = baos.toString();
            if (content.length() == 0) {
                return;
            }
            // router.txt is a comma-separated list, so a route that itself contains a comma is
            // split in two.
            String[] arr = content.split(",");
            // A fresh list replaces any earlier routes for this key; an empty file returns before
            // this line and keeps the old list.
            routerMap.put(urlKey, new ArrayList<String>());
            for (String r : arr) {
                if (r == null) {
                    continue;
                }
                // After cleanup an entry such as path: '/home' becomes path:/home, and the path:
                // prefix is removed below to leave /home.
                r = r.trim().replace("\n", "")
                        .replace(" ", "")
                        .replace("'", "")
                        .replace("\"", "");

                // Entries that start with // after cleanup are skipped as comments.
                if (r.startsWith("//")) {
                    continue;
                }
                r = r.replace("path:", "");
                ArrayList<String> oRouters = routerMap.get(urlKey);
                if (oRouters == null) {
                    continue;
                }
                oRouters.add(r);
            }

        } catch (Throwable t) {
            Logger2.logStackTrace(t);
        } finally {
            IOUtil.closeQuietly(baos);
            IOUtil.closeQuietly(bis);
        }
    }

    /**
     * 根据 indexUrl 获取 urlKey
     */
    public static String getUrlKey(String url) {
        // Only the authority and path are hashed, so http and https URLs, and URLs with different
        // queries or fragments, map to the same key. A string that does not parse as a URL is
        // returned unchanged as its own key.
        try {
            URL u = new URL(url);
            return Md5Utils.md5Hex(u.getAuthority() + u.getPath());
        } catch (Exception t) {
            Logger2.logStackTrace(t);
        }
        return url;
    }

    /**
     * Works only on the package whose URL equals the current map URL; with no such package, both
     * common maps keep their previous values.
     */
    public static void loadCommonResource() {
        OfflinePackage item = findCurrentPackage();
        if (item == null) {
            return;
        }
        String aUrl = item.getUrl();
        String indexUrl = getUrlKey(aUrl);
        File indexFolder = new File(getCacheDir(), indexUrl);
        if (!indexFolder.exists()) {
            return;
        }
        //加载source.txt
        File resourceFile = new File(indexFolder, "source.txt");
        // A missing source.txt returns before page.txt is read, so indexUrls is also left as
        // before.
        if (!resourceFile.exists()) {
            return;
        }
        String content = "";
        try {
            content = FileHelper.readText(resourceFile);
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // source.txt must be a JSON object of string to string; a parse error is logged, keeps
            // the earlier map, and still lets page.txt load.
            commonResourceMap = gson.fromJson(content, type);
            if (commonResourceMap != null) {
                Logger2.logWarning("CommonResource", "resource map: " + commonResourceMap);
            }
        } catch (Exception e) {
            Logger2.logInfo("CommonResource", "resource error: content = " + content);
        }
        //加载page.txt
        try {
            File pageFile = new File(indexFolder, "page.txt");
            if (!pageFile.exists()) {
                Logger2.logInfo("CommonResource", "resource page.txt not exists! ");
                return;
            }
            content = FileHelper.readText(pageFile);
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // page.txt must be a JSON array of page URLs without queries, because isInCommonPages
            // strips the query before matching.
            indexUrls = gson.fromJson(content, type);
            if (indexUrls != null) {
                Logger2.logWarning("CommonResource", "resource index url list: " + indexUrls);
            }
        } catch (Exception e) {
            Logger2.logInfo("CommonResource", "resource index url error: content = " + content);
        }
    }

    @Nullable
    public static OfflinePackage findCurrentPackage() {
        List<OfflinePackage> packages = OfflinePackageManager.getInstance().getPackages();
        if (packages.isEmpty()) {
            return null;
        }
        // The match is exact string equality, so a map URL with an extra query or fragment finds
        // no package.
        String mapUrl = WebViewAB.INSTANCE.getMapUrl();
        // 根据地图URL找到对应的索引包
        for (OfflinePackage item : packages) {
            if (TextUtils.equals(item.getUrl(), mapUrl)) {
                return item;
            }
        }
        return null;
    }

}
