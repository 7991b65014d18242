/*
 * Wraps a single storage-state check; a read-only mount counts as not ready.
 */
package unnamed;

import android.os.Environment;

/**
 * Device storage checks.
 */
public final class SdkUtils {
    private SdkUtils() {
    }

    /** True when external storage is mounted for reading and writing. */
    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
