// Stand-in for the Amap SDK's file helper (com.autonavi.utils.io, not available here): deletes a
// folder with everything in it.
package com.autonavi.utils.io;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes the folder and all it holds; returns whether it is gone. */
    public static boolean deleteFolder(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
