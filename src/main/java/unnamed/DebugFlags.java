package unnamed;

import java.io.File;

/**
 * Debug switches of the liveness detection and its small file helper.
 */
public class DebugFlags {
    public static boolean isDebugEnabled = false;

    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }
}
