/*
 * Keeps at most one open camera for the whole process behind the single INSTANCE, so every caller
 * acts on the same object. Every method locks the instance, so a release cannot interleave with a
 * parameter change, and after a release each method finds null and does nothing.
 */
package unnamed;

import android.hardware.Camera;

/**
 * The one camera the app has open (CameraWrapper opens, focuses and releases it; the QR scan view
 * turns its torch off).
 */
public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();

    private Camera camera;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /** Opens the camera with the id, releasing one opened before. */
    public synchronized Camera openCamera(int id) {
        releaseCamera();
        camera = Camera.open(id);
        return camera;
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void cancelFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    public synchronized void disableTorch() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // Parameters are written back only when the flash is not already off, so turning off a
        // torch that is already off costs no setParameters call.
        if (params != null && !Camera.Parameters.FLASH_MODE_OFF.equals(params.getFlashMode())) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        }
    }
}
