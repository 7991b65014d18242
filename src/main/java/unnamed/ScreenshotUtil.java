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
    /**
     * The name is the file stem. The same name overwrites the earlier JPEG, so snapshotActivity
     * always rewrites snapShot.jpg.
     */
    public static final File screenshotDir = new File(FileHelper.getAppRootDir(), "screenshots");

    public static File saveViewSnapshot(View view, String str, JsFunctionCallback jsFunctionCallback) {
        File file = screenshotDir;
        if (!file.exists()) {
            file.mkdirs();
        }
        Bitmap snapShotByView = SnapshotUtil.getSnapShotByView(view);
        File file2 = new File(file, str + ".jpg");
        Map hashMap = new HashMap();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file2);
            snapShotByView.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            if (jsFunctionCallback != null) {
                hashMap.put("imgFilePath", "file://" + file2.getAbsolutePath());
                jsFunctionCallback.callback(hashMap.toString());
            }
        } catch (Throwable unused) {
            // On any failure, drop the partial file and report an empty path
            try {
                FileUtils4.deleteFile(file2);
                if (jsFunctionCallback != null) {
                    jsFunctionCallback.callback("");
                }
            } finally {
                IOUtil.closeQuietly(fileOutputStream);
            }
            // The file is returned even on failure, though it has been deleted by then.
            return file2;
        }
        IOUtil.closeQuietly(fileOutputStream);
        return file2;
    }

    public static boolean isIntentResolvable(@NonNull Context context, @NonNull Intent intent) {
        // 131072 is PackageManager.MATCH_ALL, so the check counts all matching activities, not
        // only default ones.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 131072);
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }

    public static void snapshotActivity(Activity activity, JsFunctionCallback jsFunctionCallback) {
        saveViewSnapshot(activity.getWindow().getDecorView().getRootView(), "snapShot", jsFunctionCallback);
    }
}
