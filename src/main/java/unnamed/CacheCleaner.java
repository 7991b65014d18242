/*
 * Deletes everything under the application's cache directory, depth first, and leaves the
 * directory itself in place. Nothing happens before the application object exists.
 */
package unnamed;

import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * Empties the app's cache folder (the folder itself stays).
 */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static void clear() {
        Context context = AMapAppGlobal.getApplication();
        if (context == null) {
            return;
        }
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void delete(File file) {
        // listFiles returns null for plain files, so the recursion stops there. Children are
        // deleted first because File.delete removes only empty folders.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
