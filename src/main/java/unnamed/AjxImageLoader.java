/*
 * Loads an image as a Bitmap for a page, given a resource id that may or may not carry a URI
 * scheme. loadBitmapFromContext resolves a scheme-less id against the directory of the context's
 * JS path, looks up the patch index for its bundle, and hands off to loadBitmap. loadBitmap first
 * tries a size-specific file under the app's external files "js/" directory, and only when
 * external storage is not ready or that file is missing does it read the size-specific bytes from
 * the AJX file store for that patch index.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.FileUtil;
import com.autonavi.minimap.ajx3.util.ImageSizeUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileInputStream;

public class AjxImageLoader {
    /**
     * Length of "://", which is 3; stripScheme removes this along with the scheme name.
     */
    public static final int SCHEME_SEPARATOR_LEN = "://".length();
    public static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static String stripScheme(String url) {
        if (TextUtils.isEmpty(url))
            return null;

        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();

        if (!TextUtils.isEmpty(scheme)) {
            url = url.substring(scheme.length() + SCHEME_SEPARATOR_LEN);
        }

        return url;
    }

    public static Bitmap loadBitmapFromContext(IAjxContext context, String pageUrl) {
        Uri rawUri = Uri.parse(pageUrl);
        String scheme = rawUri.getScheme();
        String jsPath = context.getJsPath();

        // Only relative ids are resolved: with jsPath "pages/home/main.js" the directory
        // "pages/home/" becomes the base, and a jsPath without any slash gives an empty base.
        if (TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)) {
            int indexLastSlash = jsPath.lastIndexOf("/");
            jsPath = jsPath.substring(0, indexLastSlash + 1);

            pageUrl = PathUtils.processPath(jsPath, pageUrl);
        }

        // The bundle name comes from the resolved url, so the patch index matches the bundle the
        // image really lives in.
        final String bundlePath = AjxFileInfo.getBundleName(pageUrl);
        final int patchIndex = context.getPatchIndex(bundlePath);
        final android.content.Context javaContext = context.getNativeContext();

        return loadBitmap(javaContext, pageUrl, patchIndex);
    }


    public static Bitmap loadBitmap(android.content.Context context, String resId, int patchIndex) {
        Bitmap cacheBitmap;

        boolean externalStorageReady = SdkUtils.isExternalStorageReady();
        if (externalStorageReady) {
            String filePath;

            String assetPath = FileUtil.getAbsolutePath(
                    FileUtil.getExternalFilesDir(context), "js/" + PathUtils.getNoSchemeUrl(resId));
            String fullPath = ImageSizeUtils.getImagePathBySize(assetPath,
                    ImageSizeUtils.getSizeNameInFile(context, assetPath));
            filePath = fullPath;

            File imgFile = new File(filePath);
            // Once this file exists the method never falls back to the bundle data: a decode
            // exception is logged and null is returned.
            if (imgFile.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imgFile);
                    cacheBitmap = BitmapFactory.decodeStream(fis);
                    return cacheBitmap;
                } catch (Exception ex) {
                    Logger2.logStackTrace(ex);
                } finally {
                    IOUtil.closeQuietly(fis);
                }
                return null;
            }
        }

        // The AJX store is addressed without the scheme, and the size variant is picked from the
        // files recorded for this patch index.
        String fileName = stripScheme(resId);
        String fullPath = ImageSizeUtils.getImagePathBySize(fileName,
                ImageSizeUtils.getSizeNameFromAjxFile(context.getApplicationContext(), fileName, patchIndex));
        byte[] buffer = AjxFileInfo.getFileDataByPath(fullPath, patchIndex);
        if (buffer != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            return bitmap;
        }
        return null;
    }
}
