/*
 * Resolution runs on the calling thread and copies the whole stream before the callback fires, so
 * the caller chooses the thread. The callback always gets exactly one answer: the file or null.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked item's Uri into a local file: a file Uri gives its file, a content Uri is copied
 * into the cache folder under its display name.
 */
public final class FileResolver2 {

    public interface FileCallback {
        /** The file, or null when the Uri could not be read. */
        void onFileResolved(File file);
    }

    private FileResolver2() {
    }

    public static void resolve(Context context, Uri uri, FileCallback callback) {
        callback.onFileResolved(toFile(context, uri));
    }

    private static File toFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is read as a plain path. A missing path or one that names a folder
        // gives null.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            return file.isFile() ? file : null;
        }
        ContentResolver resolver = context.getContentResolver();
        File dir = new File(context.getCacheDir(), "picked");
        // The folder is made on every call. If that fails, the failure shows only when the file is
        // opened below, which then returns null.
        dir.mkdirs();
        // Two picks with the same display name share one cache file, and the later copy overwrites
        // the earlier one.
        File target = new File(dir, displayName(resolver, uri));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException | SecurityException e) {
            Logger2.logStackTrace(e);
            // Removes the partial copy, so a failed read does not leave a truncated file behind.
            target.delete();
            return null;
        }
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                // getName keeps only the last part of the name, so "a/b.jpg" becomes "b.jpg".
                return new File(cursor.getString(0)).getName();
            }
        } catch (RuntimeException e) {
            Logger2.logStackTrace(e);
        }
        String last = uri.getLastPathSegment();
        // If there is no display name, the Uri's last segment is used. Failing that, the name is
        // "picked_" plus the current time in milliseconds.
        return last != null ? new File(last).getName() : "picked_" + System.currentTimeMillis();
    }
}
