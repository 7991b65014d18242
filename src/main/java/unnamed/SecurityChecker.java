/*
 * Flags the device when the build tags contain "test-keys" or any listed su path exists, stopping
 * at the first hit.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Checks whether the device is unsafe to run on: rooted (an su binary on the usual paths) or
 * built with test keys.
 */
public final class SecurityChecker {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    private SecurityChecker() {
    }

    public static boolean isUnsafe(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Each path is only tested for existence; a file at any one of them is enough.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
