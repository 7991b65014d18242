/*
 * Keeps one offline web package current and serves files out of it. run takes pendingConfig under
 * the write lock and either removes the installed package or downloads, MD5-checks and installs a
 * newer one, updating WebOutline's shared task and router maps and telling the listener.
 * openCachedStream takes the read lock to map a page URL onto a file in the unpacked folder.
 * currentConfig is what is installed; both fields start as the constructor argument.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.autonavi.utils.io.IOUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class OfflinePackageUpdater implements Runnable {

    /**
     * Told the current package id with 0 on failure or removal, 1 after an install.
     */
    public ProgressListener listener;
    public OfflinePackage currentConfig;
    public OfflinePackage pendingConfig;
    /**
     * The write lock covers a whole run, download included; readers use tryLock so they never wait
     * on it.
     */
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public final Lock readLock = rwLock.readLock();
    public final Lock writeLock = rwLock.writeLock();

    public OfflinePackageUpdater(OfflinePackage config) {
        this.pendingConfig = this.currentConfig = config;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Equality and hash follow only currentConfig, so both change when applyConfig replaces
        // it.
        if (obj == null || OfflinePackageUpdater.class != obj.getClass()) return false;
        OfflinePackageUpdater that = (OfflinePackageUpdater) obj;
        return currentConfig.equals(that.currentConfig);
    }

    @Override
    public int hashCode() {
        return Objects.hash(currentConfig);
    }

    @Override
    public void run() {
        writeLock.lock();
        try {
            OfflinePackage task = this.pendingConfig;
            // status 0 removes the package, 1 and 2 download and apply a newer version
            if (task.getStatus() == 0) {
                if (WebOutline.findPackageById(task.getId()) == null) return;

                // Removal is applied only when the unpacked folder for the id exists and passes
                // FileHelper.isValidFile.
                if (isPackageReady(task.getId())) {
                    applyConfig(task);
                }
                return;
            } else if (task.getStatus() != 1 &&
                    task.getStatus() != 2) {
                return;
            }
            OfflinePackage localConfig = OfflinePackageManager.getInstance().findPackageByUrl(task.getUrl());
            // With no installed package for the URL the local version is the empty string,
            // compared against the task version.
            String localVersion = localConfig == null ? "" : localConfig.getVersion();
            boolean isNeedUpdateLocalData = VersionUtils.compare(task.getVersion(), localVersion) > 0;


            // downloadAndVerify runs only when the task is newer, so an equal or older version is
            // reported as a merge failure.
            if (isNeedUpdateLocalData && downloadAndVerify(task)) {
                applyConfig(task);
                StatsReporter.report(
                        "h5_offline_update",
                        "file_merge_succ",
                        task.getUrl()
                );
            } else {
                StatsReporter.report(
                        "h5_offline_update",
                        "file_merge_fail",
                        "本地合并失败, isNeedUpdateLocalData : " + isNeedUpdateLocalData + "data: " + task.getUrl()
                );
            }
        } catch (Exception e) {
            // Any exception ends the run with a status-0 notice; the finally still releases the
            // write lock.
            notifyListener(0);
            Logger2.logStackTrace(e);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Downloads the archive to cache, checks its MD5 against task.getMd5(), then asks
     * PackageVerifier whether it is valid. Each failure reports its own event and notifies 0
     * before returning false. The finally deletes the archive in every case, after isValid has
     * run.
     */
    public final boolean downloadAndVerify(OfflinePackage task) {
        File packageFile = null;
        try {
            String downloadLink = task.getDownloadUrl();
            packageFile = getPackageFile(task.getUrl());

            if (!downloadToFile(downloadLink, packageFile)) {
                StatsReporter.report(
                        "h5_offline_update",
                        "download_fail",
                        downloadLink
                );
                notifyListener(0);
                return false;
            }

            String computedMd5 = Md5Utils.md5File(packageFile);
            // A null digest counts as a mismatch.
            if (computedMd5 == null || !computedMd5.equals(task.getMd5())) {
                Map<String, String> params = new HashMap<>();
                params.put("url", downloadLink);
                params.put("h5Id", String.valueOf(task.getId()));

                StatsReporter.reportWithMap(
                        "h5_offline_update",
                        "file_check_fail",
                        params
                );
                notifyListener(0);
                return false;
            }

            StatsReporter.report(
                    "h5_offline_update",
                    "file_check_succ",
                    "文件校验成功 url = " + downloadLink

            );
            // Only this result decides true; the MD5 match alone is not enough.
            return PackageVerifier.isValid(packageFile);
        } catch (Exception e) {
            notifyListener(0);
            Logger2.logStackTrace(e);
        } finally {
            FileUtils4.deleteFile(packageFile);
        }
        return false;
    }

    public final boolean downloadToFile(String downloadUrl, File destinationFile) {
        InputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            // Builds a new client per call and streams the response body to the file in 4096-byte
            // chunks.
            OkHttpClient client = new OkHttpClient.Builder().build();
            Request request = new Request.Builder().url(downloadUrl).get().build();
            ResponseBody body = client.newCall(request).execute().body();

            // A missing body means nothing was written and the download counts as failed; I/O
            // errors are logged and also give false.
            if (body == null) {
                return false;
            }

            inputStream = body.byteStream();
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            byte[] buffer = new byte[4096];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            return false;
        } finally {
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(outputStream);
        }
    }

    /**
     * Makes the task current, then either deletes the package and drops its entries from the task
     * and router maps, or installs it, registers this updater under the URL key and reloads its
     * router config. Both maps are keyed by WebOutline.getUrlKey of the package URL.
     */
    public final void applyConfig(OfflinePackage task) {
        currentConfig = task;
        Map<String, OfflinePackageUpdater> taskMap = WebOutline.getTaskMap();
        Map<String, ArrayList<String>> routerMap = WebOutline.getRouterMap();
        
        if (currentConfig.getStatus() == 0) {
            String packageKey = WebOutline.getPackageKey(task.getId());
            OfflinePackageManager.getInstance().removePackage(packageKey);
            String packageName = WebOutline.getUrlKey(packageKey);
            taskMap.remove(packageName);
            routerMap.remove(packageName);
            notifyListener(0);
        } else {
            String packageUrl = currentConfig.getUrl();
            OfflinePackageManager.getInstance().installPackage(task);
            String packageName = WebOutline.getUrlKey(packageUrl);
            // An updater already registered for the key stays; a second one for the same URL is
            // not put in.
            if (!taskMap.containsKey(packageName)) {
                taskMap.put(packageName, this);
            }
            
            WebOutline.loadRouterConfig(packageName);
            notifyListener(1);
        }
    }

    public final void notifyListener(int status) {
        if (listener != null) {
            listener.onProgress(currentConfig.getId(), status);
        }
    }

    /**
     * Returns a stream on the cached file matching targetUrl, or null when the lock is busy, the
     * URL is outside the package, or the folder or file is missing. The caller must close the
     * returned stream.
     */
    public InputStream openCachedStream(String targetUrl) {
        // tryLock returns false at once while run holds the write lock, so a request during an
        // update gets null instead of blocking.
        if (!readLock.tryLock()) {
            StatsReporter.report(
                    "webview_interrupt_config",
                    "interrupt_noconfig",
                    "获取锁失败"
            );
            return null;
        }

        try {
            String relativePath = extractRelativePath(currentConfig.getUrl(), targetUrl);
            if (TextUtils.isEmpty(relativePath)) return null;

            File folder = getCacheFile();
            if (folder == null) {
                StatsReporter.report(
                        "webview_interrupt_config",
                        "interrupt_noconfig",
                        "文件夹不存在"
                );
                return null;
            }

            File targetFile = new File(folder, Objects.requireNonNull(relativePath));
            if (!targetFile.exists()) {
                StatsReporter.report(
                        "webview_interrupt_config",
                        "interrupt_noconfig",
                        "文件不存在"
                );
                return null;
            }

            Logger2.logWarning("WebViewOutline", "Hit the target url = " + targetUrl + " file = " + targetFile.getAbsolutePath());
            return new FileInputStream(targetFile);
        } catch (FileNotFoundException e) {
            Logger2.logStackTrace(e);
        } finally {
            readLock.unlock();
        }
        return null;
    }

    public void setPendingConfig(OfflinePackage pendingConfig) {
        this.pendingConfig = pendingConfig;
    }

    /**
     * Drops the last segment of the base path to get a directory, then, for the same host, cuts
     * that directory and the following slash off the full path. For example base path
     * /app/index.html gives /app, and full path /app/js/a.js gives js/a.js. A different host, an
     * unmatched path or a malformed URL returns null.
     */
    public final String extractRelativePath(String basePath, String fullPath) {
        try {
            URL base = new URL(basePath);
            String baseUrl = base.getPath().substring(0, base.getPath().lastIndexOf('/'));

            URL full = new URL(fullPath);
            if (base.getHost().equals(full.getHost())) {
                String path = full.getPath();
                if (path.contains(baseUrl)) {
                    return path.substring(baseUrl.length() + 1);
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return null;
    }

    public final File getPackageFile(String packageUrl) {
        // The archive sits beside the unpacked folder: same URL key plus a .tar.gz suffix.
        String fileName = WebOutline.getUrlKey(packageUrl) + ".tar.gz";
        return new File(WebOutline.getCacheDir(), fileName);
    }

    @Nullable
    public final File getCacheFile() {
        String packageUrl = currentConfig.getUrl();
        String name = WebOutline.getUrlKey(packageUrl);
        File folder = new File(WebOutline.getCacheDir(), name);
        return folder.exists() ? folder : null;
    }

    /**
     * Looks up the package key for the id, then checks the unpacked folder under the cache dir
     * exists and passes FileHelper.isValidFile; an empty key gives false.
     */
    public final boolean isPackageReady(int id) {
        String packageUrl = WebOutline.getPackageKey(id);
        if (TextUtils.isEmpty(packageUrl)) {
            return false;
        }

        String fileName = WebOutline.getUrlKey(packageUrl);

        File file = new File(WebOutline.getCacheDir(), fileName);
        if (!file.exists()) {
            return false;
        }

        return FileHelper.isValidFile(file.getAbsolutePath());
    }

    public interface ProgressListener {
        void onProgress(int index, int value);
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }
}
