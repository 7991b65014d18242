package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads a video file's first frame and duration.
 */
public final class VideoHelper {
    private VideoHelper() {
    }

    /**
     * Saves the video's first frame as a JPEG beside the video (or in dir, under name when given)
     * and gives its path; null when no frame can be read.
     */
    public static String extractThumbnail(String videoPath, String dir, String name) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            File video = new File(videoPath);
            String folder = !TextUtils.isEmpty(dir) ? dir : video.getParent();
            String stem = !TextUtils.isEmpty(name) ? name : BitmapUtil.getFileName(videoPath) + "_thumb";
            return BitmapUtil.saveBitmap(folder, frame, stem);
        } catch (RuntimeException e) {
            Logger2.logStackTrace(e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The video's duration in milliseconds; 0 when unknown. */
    public static double getDuration(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Double.parseDouble(value);
        } catch (RuntimeException e) {
            Logger2.logStackTrace(e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
