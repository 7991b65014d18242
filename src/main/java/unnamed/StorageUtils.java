/*
 * Gives device figures for a report. The instance caches display size and density from its
 * context, while the static methods read disk, app folder and RAM sizes fresh on each call. Folder
 * sizes come from a recursive walk that sums file lengths.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Device storage, memory and display figures for the device-data report. Sizes are in bytes.
 */
public class StorageUtils {
    /**
     * Made on the first getInstance call; the context given on later calls is ignored.
     */
    private static StorageUtils instance;

    private final Context context;
    private int displayWidth;
    private int displayHeight;
    private float density;

    private StorageUtils(Context context) {
        // The application context is kept when there is one, so the singleton does not hold an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Display figures are read only here and in refresh, so after a display change they stay
        // old until refresh is called.
        refresh();
    }

    public static synchronized StorageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new StorageUtils(context);
        }
        return instance;
    }

    /** Reads the display size and density again. */
    public void refresh() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public float getDensity() {
        return density;
    }

    /** Total size of the data partition. */
    public static long getDiskSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Total capacity of the partition, not free space.
        return stat.getTotalBytes();
    }

    /** Bytes used by the app's own data folder. */
    public static long getAppSpace(Context context) {
        // The parent of the files folder is the app's whole data folder, so cache, databases and
        // preferences count too.
        return sizeOf(context.getFilesDir().getParentFile());
    }

    /** Bytes used by the app's cache folder. */
    public static long getAndroidCacheSpace(Context context) {
        return sizeOf(context.getCacheDir());
    }

    /** Total RAM of the device. */
    public static long getRam() {
        ActivityManager manager = (ActivityManager) AppContextProvider2.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    /**
     * A missing path counts 0, a file counts its length, and a folder counts the sum of its
     * children; an unreadable folder adds 0. Example: files of 10 and 20 bytes plus a subfolder
     * holding 5 bytes give 35.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
