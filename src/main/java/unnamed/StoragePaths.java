/*
 * Maps a subfolder name to an absolute path under the app's external files folder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's storage folders.
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    /**
     * @return the app's external files folder named sdRoot (the folder itself when sdRoot is
     * empty), or "" when external storage is not available
     */
    public static String resolve(Context context, String sdRoot) {
        // Null and empty sdRoot both ask for the root folder; a null result becomes the empty
        // string.
        File dir = context.getExternalFilesDir(TextUtils.isEmpty(sdRoot) ? null : sdRoot);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
