/*
 * Stores bitmaps in a size-bounded disk cache under the app's root path and reads them back as
 * streams. The constructor opens the DiskCacheStore on a background thread, sized from the
 * filesystem. Until that finishes, or if opening fails with an IOException, the store field stays
 * null, so put silently does nothing and get returns null. put and get are synchronized on the
 * instance.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageDiskCache {
    /**
     * PNG is lossless, so the compressor ignores the quality of 100 for the default format.
     */
    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    public static final int MIN_SIZE = 2 * 1024 * 1024; /* 2MB */
    public static final int MAX_SIZE = 30 * 1024 * 1024; /* 30MB */

    public String cacheDirName;
    public DiskCacheStore diskLruCache;
    public Bitmap.CompressFormat compressFormat;
    public int quality;

    public ImageDiskCache() {
        this(null);
    }

    public ImageDiskCache(String cacheDirName) {
        compressFormat = DEFAULT_FORMAT;
        quality = 100;
        this.cacheDirName = cacheDirName;
        startInitThread();
    }

    public final void startInitThread() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                openCache();
            }
        }, "IMImageDiskCache").start();
    }

    private void openCache() {
        try {
            File dir = getCacheDir();
            long capacity = calculateCacheSize(dir);
            diskLruCache = DiskCacheStore.open(dir, 1, 1, capacity, 2000);
        } catch (IOException e) {
            ImLogUtil.logError("IMImageDiskCache", "init error: " + e.getMessage());
        }
    }

    public synchronized void put(String key, Bitmap value) throws IOException {
        if (diskLruCache == null || TextUtils.isEmpty(key)) {
            return;
        }
        DiskCacheStore.EntryEditor editor = diskLruCache.edit(key);
        // Without an editor for this key nothing is written.
        if (editor == null) {
            return;
        }

        // Entry value index 0 holds the encoded image; the stream is closed before the edit is
        // committed or aborted, so only a fully written, successfully compressed bitmap is
        // committed.
        OutputStream outputStream = new BufferedOutputStream(editor.newOutputStream(0), 32 * 1024);
        boolean success = false;
        try {
            success = value.compress(compressFormat, quality, outputStream);
        } finally {
             FileUtils6.closeQuietly(outputStream);
        }

        if (success) {
            editor.commit();
        } else {
            editor.abort();
        }
    }

    public final File getCacheDir() {
        String dir = ImFilePath.getRootPath();
        if (TextUtils.isEmpty(cacheDirName)) {
            // Without a custom name, images go to media/image under the root path.
            return new File(dir, "media" + File.separator + "image");
        } else {
            return new File(dir, cacheDirName);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final long calculateCacheSize(File cacheDir) {
        long cacheSize = MIN_SIZE;

        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // This is the total filesystem size, not free space: block count times block size.
            long available = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            cacheSize = available / 100;
        } catch (IllegalArgumentException e) {
         Logger2.logStackTrace(e);
        }
        // One percent of that is clamped to 2–30 MB: a 64 GB volume gives about 687 MB, capped to
        // 30 MB, and a 100 MB volume gives 1 MB, raised to 2 MB. If StatFs rejects the path, the 2
        // MB minimum is used.
        cacheSize = Math.max(Math.min(cacheSize, MAX_SIZE), MIN_SIZE);
        return cacheSize;
    }

    public synchronized InputStream get(String key){
        if (diskLruCache == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
               DiskCacheStore.EntrySnapshot snapshot = diskLruCache.get(key);
            return snapshot != null ? snapshot.getInputStream(0) : null;
        } catch (IOException e) {
             Logger2.logStackTrace(e);
            return null;
        }
    }
}
