package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.valdevia.global.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes a photo with the device's camera app into a file of the given folder; the page reads the
 * photo back from the activity result with parseResult.
 */
public final class PhotoCapture {
    public static final String EXTRA_PATH = "camera_pic_path";
    public static final String EXTRA_ORIENTATION = "shooted_orientation";

    /** The file the last capture writes to, for camera apps that return no data. */
    private static volatile String pendingPath;

    private PhotoCapture() {
    }

    /** Captures into a new file of the folder. */
    public static void startCapture(String folder, boolean showAlbum, Activity activity, int requestCode,
                                    Callback<Object> callback, boolean frontCamera, boolean needFocus) {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("isShowAlbumAccess", showAlbum);
        intent.putExtra("android.intent.extras.CAMERA_FACING", frontCamera ? 1 : 0);
        intent.putExtra("needFocus", needFocus);
        start(activity, intent, file, requestCode, callback);
    }

    /** Captures into a new file of the folder, handing the camera the page's capture settings (JSON). */
    public static void startCapture(String folder, Activity activity, int requestCode, Callback<Object> callback,
                                    String cameraParams) {
        File dir = new File(folder);
        dir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("cameraParams", cameraParams);
        start(activity, intent, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"), requestCode, callback);
    }

    private static void start(Activity activity, Intent intent, File file, int requestCode, Callback<Object> callback) {
        pendingPath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                FileUtils5.getPlaygroundAppId(activity) + ".fileprovider", file));
        try {
            activity.startActivityForResult(intent, requestCode);
            if (callback != null) {
                callback.callback(pendingPath);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            pendingPath = null;
            if (callback != null) {
                callback.error(e, false);
            }
        }
    }

    /**
     * The photo's path ("camera_pic_path") and orientation in degrees ("shooted_orientation"), or
     * null when no photo was written.
     */
    public static Map<String, Object> parseResult(Intent data) {
        String path = data != null && data.hasExtra(EXTRA_PATH) ? data.getStringExtra(EXTRA_PATH) : pendingPath;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put(EXTRA_PATH, path);
        result.put(EXTRA_ORIENTATION, data != null ? data.getIntExtra(EXTRA_ORIENTATION, 0) : 0);
        return result;
    }
}
