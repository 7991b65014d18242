package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the video recorder/picker result.
 */
public final class VideoRecorderFactory {
    /** The result extra holding the picked or recorded files' paths. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /** The file the last recording writes to, for camera apps that return no data. */
    static volatile String pendingPath;

    private final android.app.Activity activity;

    private VideoRecorderFactory(android.app.Activity activity) {
        this.activity = activity;
    }

    public static VideoRecorderFactory from(android.app.Activity activity) {
        return new VideoRecorderFactory(activity);
    }

    /** A recorder writing one of the formats. */
    public VideoRecorder select(java.util.Set<VideoFormat> formats) {
        return new VideoRecorder(activity, formats);
    }

    /**
     * The paths in the result: its path list, else its file Uri, else the file the last recording
     * wrote when it exists; empty when none.
     */
    public static List<String> getPickedPaths(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (paths != null) {
            return paths;
        }
        paths = new ArrayList<>();
        if (data != null && data.getData() != null && "file".equals(data.getData().getScheme())) {
            paths.add(data.getData().getPath());
        } else if (pendingPath != null && new java.io.File(pendingPath).isFile()) {
            paths.add(pendingPath);
        }
        return paths;
    }
}
