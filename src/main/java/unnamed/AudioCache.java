/*
 * Keeps audio files in a disk LRU cache under the app root's media/audio directory, shared through
 * one lazily built instance. saveSync2 checks its input and thread, then passes to writeInner2.
 * writeInner2 opens the cache via init3 if needed, copies the source into an entry with writeDisk2
 * and deletes the source in the background. getPath opens the cache before looking up, while
 * getFromMemory2 never does; both end in getInner2 and return an absolute path or "".
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.minimap.ajx3.loader.picasso.DiskLruCache;
import com.autonavi.utils.io.FileUtil;
import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 语音缓存
 * 采用Disk缓存方案
 */
public class AudioCache {
    /**
     * Monitor used only by init3, so the cache is opened by one thread at a time.
     */
    public final static byte[] lock = new byte[0];
    /**
     * Null until init3 succeeds; getInner2 and writeInner2 return "" while it is null.
     */
    public DiskLruCache diskCache;
    /**
     * Resolved once at construction by createAudioDir; null when the directory could not be made.
     */
    public volatile String cachePath = createAudioDir();
    /**
     * Set only after a successful open, so a failed open leaves it false and the next getPath or
     * writeInner2 tries again.
     */
    public static volatile boolean initialized; // 磁盘缓存是否已初始化


    public AudioCache() {

    }

    public static class SingletonHolder {
        public final static AudioCache instance = new AudioCache();

        public static AudioCache getInstance() {
            return instance;
        }
    }

    /**
     * 获取缓存实例
     */
    public static AudioCache getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 初始化缓存
     */
    public final void init3() {
        long now = SystemClock.elapsedRealtime();
        // Double-checked: the unlocked volatile read skips the lock once the cache is open, and
        // the check inside stops a thread that waited on the lock from opening the cache a second
        // time.
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    try {
                        diskCache = DiskLruCache.open(new File(cachePath), 1, 1, 31457280L, 3000);
                        initialized = true;
                    } catch (IOException e) {
                        ImLogUtil.logError("IMAudioCache", "init() error:" +
                                Log.getStackTraceString(e));
                    }
                }
            }
        }
        ImLogUtil.logInfo("IMAudioCache", "prepareLoadFile() time:" +
                (SystemClock.elapsedRealtime() - now));
    }

    /**
     * 获取缓存文件路径
     */
    public String getPath(@Nullable String key) {
        if (!initialized) {
            init3();
        }
        return getInner2(key);
    }

    /**
     * 同步方式读取缓存中文件路径
     *
     * @return cache or ""
     */
    public String getFromMemory2(String key) {
        // Before init3 has succeeded this falls back to probing the directory by name; it never
        // opens the cache itself.
        if (!initialized) {
            ImLogUtil.logError("IMAudioCache", "getFromMemory() cache has not prepare!!!");
            // The key gets "0" appended directly, e.g. key "abc" probes cachePath/abc0; a missing
            // file gives "".
            File fromMemory = new File(cachePath, key + "0");
            if (fromMemory.exists()) {
                return fromMemory.getAbsolutePath();
            }
            return "";
        } else {
            return getInner2(key);
        }
    }

    public final String writeInner2(@NonNull String key, @NonNull String filePath) {
        long now = SystemClock.elapsedRealtime();
        String bakPath = "";
        try {
            // 检查本地文件是否存在
            File file = new File(filePath);
            // A missing source or a directory returns "" before the cache is touched, and the
            // source is left in place.
            if (!file.exists() || file.isDirectory()) {
                bakPath = "";
                ImLogUtil.logError("IMAudioCache", "writeInner() file not exits,key:"
                        + key + ",filePath:" + filePath);
                return bakPath;
            }
            if (!initialized) {
                init3();
            }
            if (diskCache == null) {
                return bakPath;
            }
            DiskLruCache.Editor editor = diskCache.edit(key);
            // When edit returns null nothing is written, the source is kept and "" is returned.
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                boolean success = writeDisk2(outputStream, filePath);
                // The returned path is the committed file inside the cache directory, read back
                // through a fresh snapshot, not the source path.
                if (success) {
                    editor.commit();
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    bakPath = snapshot.getFile(0).getAbsolutePath();
                } else {
                    editor.abort();
                    ImLogUtil.logError("IMAudioCache", "writeInner() abort key:" + key
                            + ",filePath:" + filePath);
                }
                //删除本地文件
                TaskExecutor.getInstance().execute(() -> {
                    // The source is deleted off the calling thread whenever an editor was
                    // obtained, after a commit or an abort alike; a delete failure is only logged.
                    try {
                        FileUtil.deleteFile(file);
                    } catch (Exception e) {
                        ImLogUtil.logError("IMAudioCache", "writeInner() deleteFile error:" + Log.getStackTraceString(e));
                    }
                });
            }
        } catch (IOException e) {
            ImLogUtil.logError("IMAudioCache", "writeInner() error:" + Log.getStackTraceString(e));
        }

        ImLogUtil.logInfo("IMAudioCache", "writeInner() successful key:" + key
                + ",filePath:" + filePath + ",resultPath:" + bakPath);
        // 耗时统计
        if (ImLogUtil.debugEnabled) {
            ImLogUtil.logVerbose("IMAudioCache", "writeInner() elapsed time:" + (SystemClock.elapsedRealtime() - now));
        }
        return bakPath;
    }

    /**
     * Reuses an existing directory and returns null only when mkdirs fails.
     */
    public final String createAudioDir() {
        String rootDir = FileHelper.getAppRootDir().getAbsolutePath();
        File dirFile = new File(rootDir, "media" + File.separator + "audio");
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                ImLogUtil.logError("IMAudioCache", "getAudioPath() mkdirs error.");
                return null;
            }
        }
        return dirFile.getAbsolutePath();
    }

    /**
     * 从缓存中获取文件路径
     */
    public final String getInner2(String key) {
        long now = SystemClock.elapsedRealtime();
        String cachePath = "";
        if (diskCache == null) {
            return "";
        }
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                File file = snapshot.getFile(0);
                // A snapshot whose file is gone still yields "", so callers get either an existing
                // absolute path or "".
                if (file != null && file.exists()) {
                    cachePath = file.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            ImLogUtil.logError("IMAudioCache", "getInner() error:" +
                    Log.getStackTraceString(e));
        }

        ImLogUtil.logInfo("IMAudioCache", "get() key:" + key +
                ",path:" + cachePath);
        // 耗时统计
        if (ImLogUtil.debugEnabled) {
            ImLogUtil.logVerbose("IMAudioCache", "getInner() elapsed time:" +
                    (SystemClock.elapsedRealtime() - now));
        }
        return cachePath;
    }


    /**
     * 写入文件到磁盘
     */
    public final boolean writeDisk2(OutputStream outputStream, String fromPath) {
        File file = new File(fromPath);
        try {
            InputStream inputStream = FileUtil.openInputStream(file);
            long copySize = IOUtil.copyLarge(inputStream, outputStream);
            // Success is judged by byte count: 2048 of 2048 copied returns true, while 2000 of
            // 2048 returns false and the caller aborts the edit.
            if (copySize != file.length()) {
                ImLogUtil.logError("IMAudioCache", "writeDisk() error srcSize:"
                        + file.length() + ",copySize:" + copySize);
                return false;
            }
            return true;
        } catch (IOException e) {
            ImLogUtil.logError("IMAudioCache", "writeDisk() error:" + Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 同步存入文件到缓存中，需在子线程调用
     *
     * @param filePath 本地文件
     */
    public String saveSync2(@NonNull String key, @NonNull String filePath) {
        // An empty key or path returns "" at once, so nothing is cached or deleted.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath)) {
            ImLogUtil.logError("IMAudioCache", "saveSync() param error,key:"
                    + key + ",filePath:" + filePath);
            return "";
        }
        // Main-thread calls are logged and throw only when ImLogUtil.debugEnabled; otherwise the
        // write still runs on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ImLogUtil.logError("IMAudioCache", " saveSync() please call "
                    + "this method in child thread,key:" + key + ",filePath:" + filePath);
            if (ImLogUtil.debugEnabled) {
                throw new IllegalStateException("IMAudioCache saveSync() please call "
                        + "this method in child thread,key:" + key
                        + ",filePath:" + filePath);
            }
        }
        return writeInner2(key, filePath);
    }
}
