// Stand-in for the AJX3 engine's file helpers (com.autonavi.minimap.ajx3, not available here).
package com.autonavi.minimap.ajx3.util;

import android.content.Context;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** The app's external files folder, or its internal files folder when there is none. */
    public static File getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static String getAbsolutePath(File dir, String relativePath) {
        return new File(dir, relativePath).getAbsolutePath();
    }
}
