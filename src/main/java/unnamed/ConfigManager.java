/*
 * Keeps one shared instance that fetches a config file into a cro directory under the CcrcManager
 * root path and checks it against an expected MD5. fetchConfig serves the local file when its text
 * already matches the digest. Otherwise it starts one download at a time through RequestHelper,
 * and the listener callbacks verify the result, delete bad files and report to the caller's
 * ConfigCallback. The downloading flag is the only shared state: it is set under the method lock
 * and cleared by the listener.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class ConfigManager {

    /**
     * Returns the holder's instance, created when InstanceHolder is first loaded.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public interface ConfigCallback {
        void onSuccess(String content);
        void onError(String msg);
    }

    @NonNull
    public File getConfigFile() {
        File configFile = new File(getConfigDir(), "config");
        return configFile;
    }

    /**
     * Returns what Md5Utils.md5File gives for the config file rather than its content, or null
     * when the file does not exist yet.
     */
    @Nullable
    public String readConfig() {
        File configFile = getConfigFile();
        if (!configFile.exists()) {
            return null;
        }

        return Md5Utils.md5File(configFile);
    }

    /**
     * Builds root/cro from the CcrcManager settings root path, so the config file sits at
     * root/cro/config.
     */
    public final String getConfigDir() {
        return CcrcManager
                .getInstance()
                .getCroSettings()
                .getRootPath() + File.separator + "cro";
    }

    /**
     * Volatile because the listener resets it outside the synchronized method, possibly on another
     * thread.
     */
    public volatile boolean downloading;

    /**
     * Synchronized so that checking and setting downloading happen as one step between callers.
     */
    public synchronized void fetchConfig(String configUrl, String md5, ConfigCallback callback) {
        File configFile = getConfigFile();
        log("CroFileUtils#getConfig filePath: " + configFile.getAbsolutePath());
        if (configFile.exists()) {
            String content = FileUtils5.readFileToString(configFile.getAbsolutePath());
            String localMd5 = Md5Utils.md5Hex(content);
            // A local match calls onSuccess with the file text and skips the network entirely.
            if (TextUtils.equals(localMd5, md5)) {
                log("CroFileUtils#getConfig read from local file.");
                callback.onSuccess(content);
                return;
            }
        }
        // A call made while a download is running returns without calling its callback at all.
        if (downloading) {
            return;
        }
        downloading = true;
        log("CroFileUtils#getConfig download url: " + configUrl);
        RequestHelper.upload(configUrl, configFile, new TrackListener() {
            public final void notifyError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }

            public final void notifySuccess(String configStr) {
                if (callback != null) {
                    callback.onSuccess(configStr);
                }
            }

            // This is the failure path: the partial file is deleted and the flag cleared before
            // the error is reported, so a later call can retry.
            @Override
            public void onProgress(int errorCode, int responseCode) {
                log("CroFileUtils#getConfig onError currentThread: "
                        + Thread.currentThread().getName()
                        + ", errorCode=" + errorCode + ", statusCode=" + responseCode);
                FileUtils5.deleteFile(configFile.getAbsolutePath());
                downloading = false;
                notifyError("config download error! errorCode=" + errorCode
                        + ", statusCode=" + responseCode);
            }

            @Override
            public void onSegment(long contentLength, int responseCode) {
                log("CroFileUtils#getConfig onStart total="
                        + contentLength + ", responseCode=" + responseCode);
            }

            @Override
            public void onLocation(long downloadedSize, long totalSize) {
                log("CroFileUtils#getConfig onProgressUpdate position="
                        + downloadedSize
                        + ", total=" + totalSize);
            }

            @Override
            public void onFinish() {
                log("CroFileUtils#getConfig onFinish currentThread: "
                        + Thread.currentThread().getName());
                // A missing file after finish is reported as a failure and frees the flag.
                if (!configFile.exists()) {
                    log("CroFileUtils#getConfig onFinish "
                            + "config download failed!");
                    downloading = false;
                    notifyError("config download failed!");
                    return;
                }
                String content = FileUtils5.readFileToString(configFile.getAbsolutePath());
                String localMd5 = Md5Utils.md5Hex(content);
                // A downloaded file whose MD5 differs is deleted so the next fetch downloads again
                // instead of reusing it.
                if (!TextUtils.equals(localMd5, md5)) {
                    log("CroFileUtils#getConfig onFinish md5 not "
                            + "matched!");
                    FileUtils5.deleteFile(configFile.getAbsolutePath());
                    downloading = false;
                    notifyError("md5 not matched!");
                    return;
                }
                notifySuccess(content);
                // The flag is cleared after onSuccess returns; the verified file stays for the
                // local check on the next call.
                downloading = false;
            }
        });
    }

    public final void log(String msg) {
        CcrcManager.getInstance().log(msg);
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE once, on first access, and class initialization
     * guards against races.
     */
    public static final class InstanceHolder {
        public static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public ConfigManager() {
    }
}
