/*
 * Keeps a security directory under the cloud config root, holding a config file and a mode zip
 * that is extracted into a separate directory. getConfig hands the listener the config file's
 * text, and getMode hands it the extracted directory's path. Each reuses the local file when its
 * MD5 matches the given one. Otherwise it downloads to a temp file, checks the MD5, replaces the
 * real file and reports the result from the download callbacks. Two volatile flags let only one
 * download of each kind run at a time. One shared instance is created lazily, and creating it
 * makes the security and extraction directories.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;

import java.io.File;

public class SecurityFileManager {

    /**
     * Set inside the synchronized getMode/getConfig before a download starts and cleared from the
     * download callbacks. While a flag is true, calls of that kind return without notifying their
     * listener.
     */
    public volatile boolean isDownloadingMode;
    public volatile boolean isDownloadingConfig;

    /**
     * Reads the root directory from SecurityManager, so that must be ready before the first
     * getInstance call.
     */
    public SecurityFileManager() {
        ensureSecurityDir();
        ensureDecoDir();
    }

    /**
     * The JVM creates INSTANCE only when this holder class is first used, which happens in
     * getInstance.
     */
    public static final class SingletonHolder {
        public static final SecurityFileManager INSTANCE = new SecurityFileManager();

        public static SecurityFileManager get() {
            return INSTANCE;
        }
    }

    public static SecurityFileManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Returns the MD5 of the mode file, not its contents, or an empty string when the file is
     * absent.
     */
    @Nullable
    public String readModeContent() {
        File modeFile = getModeFile();
        if (modeFile.exists()) {
            return Md5Utils.md5File(modeFile);
        } else {
            return "";
        }
    }

    @Nullable
    public String readConfigContent() {
        File configFile = getConfigFile();
        if (configFile.exists()) {
            return Md5Utils.md5File(configFile);
        } else {
            return "";
        }
    }

    /**
     * 获取mode zip解压后的路径
     */
    public String getDecoDirPath() {
        // Every path is rebuilt from the current root directory on each call instead of being
        // cached.
        return SecurityManager.getInstance().getCloudConfigStore().getRootDir() + File.separator + "securityDeco";
    }

    /**
     * 获取mode zip解压前的临时解压路径
     */
    public String getDecoTempPath() {
        return SecurityManager.getInstance().getCloudConfigStore().getRootDir() + File.separator + "securityDecoTemp";
    }

    public final void ensureSecurityDir() {
        String securityDir = getSecurityDir();
        File file = new File(securityDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public final void ensureDecoDir() {
        String decoPath = getDecoDirPath();
        File file = new File(decoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Only unzipModeFile calls this, after it has deleted any old temp directory.
     */
    public final void ensureDecoTempDir() {
        String decoTempPath = getDecoTempPath();
        File file = new File(decoTempPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public final void log(String msg) {
        SecurityManager.getInstance().log(msg);
    }

    public String getSecurityDir() {
        return SecurityManager.getInstance().getCloudConfigStore().getRootDir() + File.separator + "security";
    }

    @NonNull
    public File getConfigFile() {
        return new File(getSecurityDir(), "config");
    }

    @NonNull
    public File getModeFile() {
        return new File(getSecurityDir(), "mode");
    }

    @NonNull
    public File getConfigTempFile() {
        // The temp files sit in the same directory as the real files, and replaceFile then turns a
        // checked download into the real file.
        return new File(getSecurityDir(), "configTemp");
    }

    @NonNull
    public File getModeTempFile() {
        return new File(getSecurityDir(), "modeTemp");
    }

    /**
     * 获取config文件内容：本地文件md5一致时直接读取，否则下载并校验md5
     */
    public synchronized void getConfig(String configUrl, String configMd5, ConfigListener configListener) {
        // With no URL or no MD5, the local config is returned unchecked if it exists. Here the
        // listener is called without a null check, while the download path checks for null.
        if (TextUtils.isEmpty(configUrl) || TextUtils.isEmpty(configMd5)) {
            log("SecurityFileUtils#getConfig url or md5 empty");
            File configFile = getConfigFile();
            log("SecurityFileUtils#getConfig filePath: " + configFile.getAbsolutePath());
            if (configFile.exists()) {
                log("SecurityFileUtils#getConfig url or md5 empty read from local file.");
                //读取这个文件，返回给调用方
                String fileContent = FileUtils5.readFileToString(configFile.getAbsolutePath());
                configListener.onSuccess(fileContent);
            } else {
                configListener.onError("url or md5 empty");
            }
            return;
        }
        File configFile = getConfigFile();
        log("SecurityFileUtils#getConfig filePath: " + configFile.getAbsolutePath());
        // A matching hash means the stored file is current, so no download is made.
        if (configFile.exists() && TextUtils.equals(Md5Utils.md5File(configFile), configMd5)) {//文件已经存在了
            log("SecurityFileUtils#getConfig read from local file.");
            String fileContent = FileUtils5.readFileToString(configFile.getAbsolutePath());
            configListener.onSuccess(fileContent);
            return;
        }
        //如果本地有了这个文件就先删除掉
        File configTempFile = getConfigTempFile();
        log("SecurityFileUtils#getConfig fileTempPath: " + configTempFile.getAbsolutePath());
        // A leftover temp file from an earlier attempt is removed only when no download is
        // running, since a running download writes to it.
        if (!isDownloadingConfig && configTempFile.exists()) {
            FileUtils5.deleteFileIfPresent(configTempFile);
        }
        // A second request during a download returns here and its listener is never called; only
        // the first caller hears the result.
        if (isDownloadingConfig) {
            return;
        }
        isDownloadingConfig = true;
        log("SecurityFileUtils#getConfig download url: " + configUrl);
        CityWatcher.download(configUrl, configTempFile, new DownloadListener2() {
            @Override
            public void onStart(long fileSize, int downloadedSize) {
                log("SecurityFileUtils#getConfig onStart");
            }

            @Override
            public void onProgress(long progress, long max) {
                log("SecurityFileUtils#getConfig onProgressUpdate position=" + progress + ", total=" + max);
            }

            @Override
            public void onError(int errorCode, int responseCode) {
                // The flag is cleared before the listener is told, so a retry started from onError
                // can begin a new download.
                isDownloadingConfig = false;
                log("SecurityFileUtils#getConfig onError currentThread: " + Thread.currentThread().getName() +
                        ", errorCode=" + errorCode + ", statusCode=" + responseCode);
                notifyError("config download error! errorCode=" + errorCode + ", statusCode=" + responseCode);
                FileUtils5.deleteFileIfPresent(configTempFile);
            }

            @Override
            public void onFinish() {
                isDownloadingConfig = false;
                log("SecurityFileUtils#getConfig onFinish currentThread: " + Thread.currentThread().getName());
                if (!configTempFile.exists()) {
                    log("SecurityFileUtils#getConfig onFinish config download failed!");
                    notifyError("config download failed!");
                    return;
                }
                //校验下载文件的md5
                String fileMd5 = Md5Utils.md5File(configTempFile);
                if (!TextUtils.equals(fileMd5, configMd5)) {
                    log("SecurityFileUtils#getConfig onFinish md5 not matched!");
                    notifyError("md5 not matched!");
                    FileUtils5.deleteFile(configTempFile.getAbsolutePath());
                    return;
                }
                //执行文件拷贝
                FileUtils5.replaceFile(configTempFile, configFile);

                // The text is read back from the real file after the replace, not from the temp
                // file.
                String fileContent = FileUtils5.readFileToString(configFile.getAbsolutePath());
                log("SecurityFileUtils#getConfig onSuccess content: " + fileContent);
                notifySuccess(fileContent);
            }

            public final void notifySuccess(String content) {
                if (configListener == null) {
                    return;
                }
                configListener.onSuccess(content);
            }

            public final void notifyError(String errorMsg) {
                if (configListener == null) {
                    return;
                }
                configListener.onError(errorMsg);
            }
        });
    }

    /**
     * 获取mode文件解压后的目录：本地文件md5一致时直接使用，否则下载、校验md5并解压
     */
    public synchronized void getMode(String modeUrl, String modeMd5, ConfigListener configListener) {
        // With no URL or no MD5, whatever is already extracted is reported: success if the
        // extraction directory has entries, an error otherwise.
        if (TextUtils.isEmpty(modeUrl) || TextUtils.isEmpty(modeMd5)) {
            log("SecurityFileUtils#getMode url or md5 empty");
            notifyDecoResult(configListener);
            return;
        }
        File modeFile = getModeFile();
        log("SecurityFileUtils#getMode filePath: " + modeFile.getAbsolutePath());
        if (modeFile.exists() && TextUtils.equals(Md5Utils.md5File(modeFile), modeMd5)) {//文件已经存在了
            log("SecurityFileUtils#getMode read from local file.");
            // A matching mode file is extracted again only when the extraction directory is empty.
            if (!hasDecoFiles()) {//decoPath文件夹下没有内容，那么需要解压mode文件
                unzipModeFile(modeFile);
            }
            notifyDecoResult(configListener);
            return;
        }
        //如果本地有了这个文件就先删除掉
        File modeTempFile = getModeTempFile();
        log("SecurityFileUtils#getMode fileTempPath: " + modeTempFile.getAbsolutePath());
        if (!isDownloadingMode && modeTempFile.exists()) {
            FileUtils5.deleteFileIfPresent(modeTempFile);
        }
        if (isDownloadingMode) {
            return;
        }
        isDownloadingMode = true;
        log("SecurityFileUtils#getMode download url: " + modeUrl);
        CityWatcher.download(modeUrl, modeTempFile, new DownloadListener2() {
            @Override
            public void onStart(long fileSize, int downloadedSize) {
                log("SecurityFileUtils#getMode onStart total=" + fileSize + ", responseCode=" + downloadedSize);
            }

            @Override
            public void onProgress(long progress, long max) {
                log("SecurityFileUtils#getMode onProgressUpdate position=" + progress + ", total=" + max);
            }

            @Override
            public void onError(int errorCode, int responseCode) {
                isDownloadingMode = false;
                log("SecurityFileUtils#getMode onError currentThread: " + Thread.currentThread().getName() +
                        ", errorCode=" + errorCode + ", statusCode=" + responseCode);
                notifyError("mode download error! errorCode=" + errorCode + ", statusCode=" + responseCode);
                FileUtils5.deleteFileIfPresent(modeTempFile);
            }

            @Override
            public void onFinish() {
                isDownloadingMode = false;
                log("SecurityFileUtils#getMode onFinish currentThread: " + Thread.currentThread().getName());
                if (!modeTempFile.exists()) {
                    log("SecurityFileUtils#getMode onFinish config download failed!");
                    notifyError("mode download failed!");
                    return;
                }
                //校验下载文件的md5
                String fileMd5 = Md5Utils.md5File(modeTempFile);
                // On a mismatch the old mode file and extracted files stay as they were.
                if (!TextUtils.equals(fileMd5, modeMd5)) {
                    log("SecurityFileUtils#getMode onFinish md5 not matched!");
                    notifyError("md5 not matched!");
                    FileUtils5.deleteFileIfPresent(modeTempFile);
                    return;
                }
                //执行文件拷贝
                FileUtils5.replaceFile(modeTempFile, modeFile);

                // A failed extraction is reported to SecurityManager with code 4. The listener is
                // still notified, and it can still get success if files from an earlier extraction
                // remain.
                boolean unzip = unzipModeFile(modeFile);
                if (!unzip) {
                    SecurityManager.getInstance().reportGetConfig(4);
                }

                notifyDecoResult(configListener);
            }

            public final void notifyError(String errorMsg) {
                if (configListener == null) {
                    return;
                }
                configListener.onError(errorMsg);
            }
        });
    }

    /**
     * Success passes the extraction directory path, not a file name; a null listener makes this do
     * nothing.
     */
    public final void notifyDecoResult(ConfigListener configListener) {
        if (configListener == null) {
            return;
        }
        boolean hasDecoFiles = hasDecoFiles();
        String decoPath = getDecoDirPath();
        if (hasDecoFiles) {
            configListener.onSuccess(decoPath);
        } else {
            configListener.onError("no files in " + decoPath);
        }
    }

    /**
     * True only when the directory exists and lists at least one entry; File.list returns null for
     * a non-directory or an I/O error, and this counts as empty.
     */
    public final boolean hasDecoFiles() {
        String modeDecoPath = getDecoDirPath();
        File file = new File(modeDecoPath);
        log("SecurityFileUtils#getMode modeDecoPath: " + modeDecoPath);
        if (file.exists()) {
            log("SecurityFileUtils#getMode onSuccess modeDecoPath: " + modeDecoPath);
            String[] list = file.list();
            if (list != null && list.length > 0) {//说明这个目录下是有文件的
                return true;
            }
        }
        return false;
    }

    /**
     * Extracts into a freshly cleared temp directory and then moves the result into the extraction
     * directory, so a failed extraction does not touch that directory. An archive that yields zero
     * entries counts as failure and its temp directory is deleted.
     */
    public final boolean unzipModeFile(File modeFile) {
        if (modeFile == null) {
            return false;
        }
        String decoTempPath = getDecoTempPath();
        log("SecurityFileUtils#unZipModeFile decoTemp: " + decoTempPath);
        File decoTempFile = new File(decoTempPath);
        if (decoTempFile.exists()) {
            FileUtils5.deleteDirectory(decoTempPath);
        }
        ensureDecoTempDir();
        //解压这个zip文件
        if (FileUtils5.unzip(modeFile.getAbsolutePath(), decoTempPath).size() == 0) {
            //代表解压zip失败
            FileUtils5.deleteDirectory(decoTempPath);
            return false;
        }
        String decoPath = getDecoDirPath();
        //移动文件
        FileUtils5.moveDirectory(new File(decoTempPath), new File(decoPath));
        return true;
    }

    /**
     * For config, onSuccess receives the file's text; for mode it receives the extraction
     * directory path, whatever the parameter name says.
     */
    public interface ConfigListener {

        void onSuccess(String fileName);

        void onError(String msg);

    }
}
