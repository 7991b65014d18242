package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Set;

/**
 * Records one video with the device's camera app into the save folder; the result reaches the
 * activity under the given request code (see VideoRecorderFactory.getPickedPaths).
 */
public class VideoRecorder {
    public static final int ERROR_NO_CAMERA = -1;

    private final Activity activity;
    private final Set<VideoFormat> formats;
    private VideoRecordParams params = new VideoRecordParams();
    private VideoRecordListener listener;
    private ResultInfo saveInfo;
    private int maxSelectable = 1;

    VideoRecorder(Activity activity, Set<VideoFormat> formats) {
        this.activity = activity;
        this.formats = formats;
    }

    public void setRecordParams(VideoRecordParams params) {
        this.params = params;
    }

    public void setListener(VideoRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Where to save: data is the folder under the app's external files folder; message names the
     * file provider's authority.
     */
    public void setSaveInfo(ResultInfo saveInfo) {
        this.saveInfo = saveInfo;
    }

    /** At most this many items in all, of images and of videos; the camera app records one. */
    public void setMaxSelectable(int total, int images, int videos) {
        this.maxSelectable = Math.max(1, Math.min(total, videos));
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    public void startForResult(int requestCode) {
        VideoFormat format = params.mimeTypes != null && !params.mimeTypes.isEmpty()
                ? params.mimeTypes.iterator().next() : formats.iterator().next();
        File root = activity.getExternalFilesDir(null);
        File dir = saveInfo != null && saveInfo.data != null
                ? new File(root != null ? root : activity.getFilesDir(), saveInfo.data) : activity.getCacheDir();
        dir.mkdirs();
        File output = new File(dir, "VID_" + System.currentTimeMillis()
                + (format == VideoFormat.MP4 ? ".mp4" : ".3gp"));
        VideoRecorderFactory.pendingPath = output.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, saveInfo != null && saveInfo.message != null
                ? saveInfo.message : FileUtils5.getPlaygroundAppId(activity) + ".fileprovider", output));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            VideoRecorderFactory.pendingPath = null;
            if (listener != null) {
                listener.onError(ERROR_NO_CAMERA);
            }
        }
    }
}
