// Stand-in for the Amap SDK's file helper (com.autonavi.utils.io, not available here): deletes a
// folder with everything in it, deletes and opens single files.
package com.autonavi.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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

    /** Deletes one file; throws when it exists and cannot be deleted. */
    public static void deleteFile(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    public static InputStream openInputStream(File file) throws IOException {
        return new FileInputStream(file);
    }
}
