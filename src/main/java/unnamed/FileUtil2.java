/*
 * Deletes the file at a path, returning false when nothing exists there or the delete fails.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class FileUtil2 {

    static {
        Environment.getExternalStorageDirectory();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

}
