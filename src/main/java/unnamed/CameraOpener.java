/*
 * Turns a camera id into an opened Camera. A non-negative id is used as given, and a negative one
 * becomes the first back-facing camera found.
 */
package unnamed;

import android.hardware.Camera;

/** Opens a camera by id; a negative id means the first back-facing camera (else camera 0). */
public final class CameraOpener {
    private CameraOpener() {
    }

    /** The opened camera, or null when the device has no camera or the id is out of range. */
    public static Camera open(int cameraId) {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        int index = cameraId;
        if (index < 0) {
            index = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    index = i;
                    break;
                }
            }
        }
        // An id at or past the count gives null without calling Camera.open; for example, id 2 on
        // a device with two cameras.
        return index < count ? Camera.open(index) : null;
    }
}
