/*
 * Path helpers built on the context from AppContextProvider or on a Context passed in.
 * getUploadCrashDirectory builds on getCrashDirPath, so both return null when getCrashDirPath
 * does. readBytes loads a whole file into memory at once.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Where crash files live: files/crash_catcher (created on demand) under the app's files dir, with
 * the files waiting for upload in its "upload" folder.
 */
public class CrashFileUtils {
    /**
     * @return the crash dir's path, or null when there is no app context or it cannot be made
     */
    public static String getCrashDirPath() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "crash_catcher");
        // exists() is checked first because mkdirs returns false for a directory that is already
        // there. Only a failed create gives null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    public static File getUploadCrashDirectory() {
        String crashDir = getCrashDirPath();
        if (crashDir == null) {
            return null;
        }
        File dir = new File(crashDir, "upload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getInternalPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * @return the app's external files dir, or "" when there is none
     */
    public static String getExternalPath(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, and that case is
        // mapped to the empty string here.
        File dir = context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * @return the file's bytes, or null when it cannot be read
     */
    public static byte[] readBytes(File file) {
        // A null file, a directory or a path that does not exist gives null without reading. A
        // read error also gives null, so callers cannot tell these cases apart.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
