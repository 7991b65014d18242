/*
 * Saves JPEG snapshots of views in a screenshots folder under the app root and reports the file
 * path to a JS callback. snapshotActivity captures the whole window under the fixed name snapShot,
 * so each call overwrites the previous file. A separate helper checks whether any activity can
 * handle an intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.SnapshotUtil;
import com.autonavi.utils.io.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenshotUtil {
    public static final File screenshotDir = new File(FileHelper.getAppRootDir(), "screenshots");

    public static File saveViewSnapshot(View view, String fileName, JsFunctionCallback callback) {
        File dir = screenshotDir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Bitmap snapshot = SnapshotUtil.getSnapShotByView(view);
        // A .jpg suffix is appended, so callers pass the bare name.
        File imageFile = new File(dir, fileName + ".jpg");
        Map result = new HashMap();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            // JPEG at quality 90; if the snapshot is null, compress throws and the catch below
            // runs.
            snapshot.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            if (callback != null) {
                result.put("imgFilePath", "file://" + imageFile.getAbsolutePath());
                callback.callback(result.toString());
            }
        } catch (Throwable unused) {
            // On any failure, drop the partial file and report an empty path
            try {
                FileUtils4.deleteFile(imageFile);
                if (callback != null) {
                    callback.callback("");
                }
            } finally {
                IOUtil.closeQuietly(fileOutputStream);
            }
            // The File is returned even after it is deleted, so callers should check exists()
            // before using it.
            return imageFile;
        }
        IOUtil.closeQuietly(fileOutputStream);
        return imageFile;
    }

    public static boolean isIntentResolvable(@NonNull Context context, @NonNull Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 131072);
        // True only when at least one activity matches the intent.
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }

    public static void snapshotActivity(Activity activity, JsFunctionCallback callback) {
        saveViewSnapshot(activity.getWindow().getDecorView().getRootView(), "snapShot", callback);
    }
}
