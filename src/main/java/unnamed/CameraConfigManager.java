/*
 * Records the default display's size when a camera is set up, and chooses a focus mode from the
 * camera's supported list. The parameters are written back only when the chosen mode differs from
 * the current one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/** Reads the screen size once a camera is open and applies the focus settings to the camera. */
public final class CameraConfigManager {
    private final Context context;
    private Point screenResolution;

    public CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * getScreenResolution returns null until this method has run.
     */
    public void initFromCameraParameters(Camera camera) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenResolution = size;
    }

    /**
     * Continuous focus where the camera has it, else auto focus; safeMode takes plain auto focus
     * only (the retry after the first attempt was refused).
     */
    public void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> modes = parameters.getSupportedFocusModes();
        // For example, a supported list of [auto, continuous-video] gives continuous-video
        // normally and auto in safe mode. A list containing none of the wanted modes gives null
        // and leaves the camera as it is.
        String mode = safeMode
                ? pick(modes, Camera.Parameters.FOCUS_MODE_AUTO)
                : pick(modes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO);
        // Comparing with the current mode means setParameters runs only when the mode actually
        // changes.
        if (mode != null && !mode.equals(parameters.getFocusMode())) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    private static String pick(List<String> supported, String... wanted) {
        // A null supported list yields null. The first wanted mode that is present wins, so the
        // order of the arguments is the order of preference.
        if (supported != null) {
            for (String w : wanted) {
                if (supported.contains(w)) {
                    return w;
                }
            }
        }
        return null;
    }
}
