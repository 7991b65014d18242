/*
 * Streams a url through a plain URLConnection into cache/im_download/<cacheKey>.download, in
 * chunks of up to 8 KB, calling the listener after each chunk. There is one shared instance, and
 * downloads with the same cacheKey write to the same file.
 */
package unnamed;

import android.content.Context;

import com.autonavi.utils.io.IOUtil;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches IM media into a temporary file of the app's cache folder, reporting progress; the
 * caller moves the file into its own cache.
 */
public class ImageDownloader {
    private static final ImageDownloader INSTANCE = new ImageDownloader();

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    /** Returns the downloaded file's path; a failed download throws code -9. */
    public String download(String url, String cacheKey, ProgressListener listener) throws AimException {
        Context context = AMapAppGlobal.getApplication();
        File dir = new File(context.getCacheDir(), "im_download");
        // Fails when the folder is missing and cannot be made, for example when a file already
        // holds its name.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new AimException(-9, "cannot create download folder " + dir);
        }
        // An existing file at this path is overwritten, because FileOutputStream truncates it.
        File target = new File(dir, cacheKey + ".download");
        InputStream in = null;
        OutputStream out = null;
        try {
            URLConnection connection = new URL(url).openConnection();
            // This is -1 when the server sends no length, so listeners may get an unknown total.
            long total = connection.getContentLengthLong();
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    // done is the running byte count. For example, after a full first read of a
                    // 20000-byte file the listener sees 8192 of 20000.
                    listener.onProgress(done, total);
                }
            }
            // The finally block closes both streams before the path reaches the caller, so the
            // file is complete on disk.
            return target.getAbsolutePath();
        } catch (IOException e) {
            // Removes the partial file, so a half-written download is never left under this name.
            target.delete();
            throw new AimException(-9, "download fail, url: " + url + ", " + e);
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
    }
}
