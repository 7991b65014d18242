// Stand-in for the AJX3 engine's image size helpers (com.autonavi.minimap.ajx3, not available here).
// An AJX image may come in size variants named "file@1x.png", "file@2x.png", "file@3x.png"; the
// phone's density picks the size to try first, larger ones are tried next.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

import java.io.File;

public final class ImageSizeUtils {
    private static final String[] SIZE_NAMES = {"@1x", "@2x", "@3x"};

    private ImageSizeUtils() {
    }

    /** 0, 1 or 2 for screens up to 1.5, 2.5 and above 2.5 times the base density. */
    public static int getImageSizeByPhone(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return density <= 1.5f ? 0 : density <= 2.5f ? 1 : 2;
    }

    public static String getSizeName(int sizeType) {
        return SIZE_NAMES[Math.max(0, Math.min(SIZE_NAMES.length - 1, sizeType))];
    }

    /** The next larger size name; the largest one is returned as it is. */
    public static String getNextSizeName(String sizeName, int sizeType) {
        for (int i = 0; i < SIZE_NAMES.length - 1; i++) {
            if (SIZE_NAMES[i].equals(sizeName)) {
                return SIZE_NAMES[i + 1];
            }
        }
        return sizeName;
    }

    /** "dir/a.png" with "@2x" gives "dir/a@2x.png"; an empty size name leaves the path. */
    public static String getImagePathBySize(String path, String sizeName) {
        if (path == null || sizeName == null || sizeName.isEmpty()) {
            return path;
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot <= slash) {
            return path + sizeName;
        }
        return path.substring(0, dot) + sizeName + path.substring(dot);
    }

    /** The first size, from the phone's size up, whose file exists on disk; "" if none does. */
    public static String getSizeNameInFile(Context context, String filePath) {
        int sizeType = getImageSizeByPhone(context);
        for (int i = sizeType; i < SIZE_NAMES.length; i++) {
            if (new File(getImagePathBySize(filePath, SIZE_NAMES[i])).isFile()) {
                return SIZE_NAMES[i];
            }
        }
        return "";
    }

    /** The first size, from the phone's size up, whose file the bundle holds; "" if none does. */
    public static String getSizeNameFromAjxFile(Context context, String fileName, int patchIndex) {
        int sizeType = getImageSizeByPhone(context);
        for (int i = sizeType; i < SIZE_NAMES.length; i++) {
            if (AjxFileInfo.getFileDataByPath(getImagePathBySize(fileName, SIZE_NAMES[i]), patchIndex) != null) {
                return SIZE_NAMES[i];
            }
        }
        return "";
    }
}
