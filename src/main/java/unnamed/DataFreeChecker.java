/*
 * A single static check that asks StatFs about the partition under the app's files directory and
 * compares its available bytes with a fixed 10 MiB floor.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

/**
 * Whether the free space left on the app's data partition is too small for the app to start.
 */
public class DataFreeChecker {
    /**
     * Below this many available bytes on the data partition the start is blocked.
     */
    public static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    /**
     * True when the partition holding the app's files reports its size and has fewer than
     * MIN_FREE_BYTES available. A partition that can't be read, or reports no size, blocks
     * nothing.
     */
    public static boolean isBlocked(Context context) {
        try {
            StatFs statFs = new StatFs(context.getFilesDir().getPath());
            // The comparison is strict: exactly 10 MiB available passes and 8 MiB blocks, while a
            // reported total of 0 passes whatever is free.
            return statFs.getTotalBytes() > 0 && statFs.getAvailableBytes() < MIN_FREE_BYTES;
        } catch (IllegalArgumentException e) {
            Logger2.logStackTrace(e);
            return false;
        }
    }
}
