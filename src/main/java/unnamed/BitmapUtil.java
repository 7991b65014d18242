/*
 * These are static helpers with no shared state. Reading and decoding run in two passes, bounds
 * first and then pixels, to choose a sample size. Saving goes either to a folder on disk or
 * through the MediaStore resolver. Every failure path returns null or false instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers of the photo pages: sampled decoding, fitting to a maximum side, saving as JPEG
 * and reading a file as Base64.
 */
public final class BitmapUtil {
    private static final int JPEG_QUALITY = 90;

    private BitmapUtil() {
    }

    /** Only the image's size (outWidth/outHeight; -1 when unreadable). */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the sizes are filled in; no pixels are allocated, and decodeFile returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Decodes with the largest power-of-two sampling that keeps both sides >= maxLength; null when unreadable. */
    public static Bitmap decodeSampled(String path, int maxLength) {
        BitmapFactory.Options bounds = decodeBounds(path);
        // An unreadable or missing file leaves the sizes at -1, which gives null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Only the longer side is tested. For example, with 4000×3000 and maxLength 1000: 2000 ≥
        // 1000 gives 2, 1000 ≥ 1000 gives 4, and 500 < 1000 stops, so the image decodes at about
        // 1000×750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxLength) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap scaled so its longer side is maxLength at most; the same bitmap when it already
     * fits.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int maxLength) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxLength) {
            return bitmap;
        }
        // For example, 3000×2000 with maxLength 1500 gives a scale of 0.5, so the result is
        // 1500×1000. Math.max(1, …) keeps a thin side from rounding to 0. The input bitmap is not
        // recycled.
        float scale = maxLength / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The file's name without its folder or extension. */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name like ".nomedia" whole; "a.b.jpg" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Saves the bitmap as dir/name.jpg; the file's path, or null when it can't be written. */
    public static String saveBitmap(String dir, Bitmap bitmap, String name) {
        File folder = new File(dir);
        // If the folder can't be made, opening the stream below throws and null is returned.
        folder.mkdirs();
        // A file of the same name is overwritten.
        File file = new File(folder, name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return null;
            }
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The bytes at the URL; null on any failure or a non-2xx answer. */
    public static byte[] downloadBytes(String url) {
        java.net.HttpURLConnection connection = null;
        try {
            connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            // Connecting and reading each wait up to 15 s.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            try (java.io.InputStream in = connection.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            Logger2.logStackTrace(e);
            return null;
        } finally {
            // Disconnects on every path, including early returns and failures.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Saves the bitmap as a JPEG in the device's picture gallery; true when it was written. */
    public static boolean saveBitmap(android.content.Context context, Bitmap bitmap) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        android.content.ContentResolver resolver = context.getContentResolver();
        // The gallery entry is created before any bytes are written, so a failed write must remove
        // it.
        android.net.Uri uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        // openOutputStream may give null; that case falls through to the delete below.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return true;
            }
        } catch (IOException | RuntimeException e) {
            Logger2.logStackTrace(e);
        }
        // Removes the empty entry after any failed write, so none is left in the gallery.
        resolver.delete(uri, null, null);
        return false;
    }

    /**
     * The file's bytes from offset as unwrapped Base64, at most length bytes (0: to the end); null
     * when the file can't be read.
     */
    public static String encodeFileToBase64(String path, long offset, long length) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // The whole file is read into memory even when only a slice is encoded.
        byte[] bytes = FileHelper.readBytes(file);
        // For example, a 100-byte file with offset 30 and length 50 encodes bytes 30 to 80. With
        // length 0 it encodes 30 to 100, and with offset 120 it encodes nothing, giving "".
        int from = (int) Math.min(offset, bytes.length);
        int to = length <= 0 ? bytes.length : (int) Math.min(bytes.length, from + length);
        return Base64.encodeToString(bytes, from, to - from, Base64.NO_WRAP);
    }
}
