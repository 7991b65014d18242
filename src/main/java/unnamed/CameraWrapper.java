/*
 * Wraps an android.hardware.Camera so each call is skipped while no camera is open, and most calls
 * log exceptions through Logger2 instead of passing them on. Opening and releasing go through
 * CameraManager: openManager must run before openCamera, or openCamera returns null without
 * opening anything. release hands the work to the manager and then drops the camera reference, so
 * later calls are no-ops until openCamera runs again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.autonavi.gdtaojin.camera.ApiChecker;

public class CameraWrapper {

    public Camera camera;

    public CameraManager manager = null;

    public void cancelAutoFocus() {
        if (camera == null) {
            return;
        }
        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            Logger2.logStackTrace(e);
        }
    }

    public void stopPreview() {
        if (camera == null) {
            return;
        }
        // Not wrapped in try/catch, so an exception from stopPreview reaches the caller, unlike
        // the guarded calls.
        camera.stopPreview();
    }

    @TargetApi(16)
    public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {
        if (camera == null) {
            return;
        }
        // Registered only when ApiChecker.HAS_AUTO_FOCUS_MOVE_CALLBACK is true; on other devices
        // the callback is silently never set.
        if (ApiChecker.HAS_AUTO_FOCUS_MOVE_CALLBACK) {
            camera.setAutoFocusMoveCallback(cb);
        }
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (camera == null) {
            return;
        }
        try {
            camera.takePicture(shutter, raw, jpeg);
        } catch (Exception ex) {
            Logger2.logStackTrace(ex);
        }
    }

    public void openManager() {
        manager = CameraManager.getInstance();
    }

    public void cancelFocus() {
        if (manager != null) {
            manager.cancelFocus();
        }
    }

    public void setDisplayOrientation(int i) {
        if (camera == null) {
            return;
        }
        if (ApiChecker.AT_LEAST_8) {
            try {
                camera.setDisplayOrientation(i);
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
    }

    public Camera.Parameters getParameters() {
        if (camera == null) {
            // Returns null while no camera is open, so callers must check before reading
            // parameters.
            return null;
        }
        return camera.getParameters();
    }


    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.startPreview();
        } catch (Exception ex) {
            Logger2.logStackTrace(ex);
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception ex) {
            Logger2.logStackTrace(ex);
        }
    }

    public void autoFocus(Camera.AutoFocusCallback cb) {
        if (camera == null) {
            return;
        }
        camera.autoFocus(cb);
    }

    public void release() {
        // Falls back to the CameraManager singleton when openManager was never called, so release
        // still reaches a manager.
        if (manager == null) {
            CameraManager.getInstance().releaseCamera();
        } else {
            manager.releaseCamera();
        }
        camera = null;

    }

    public void setParameters(Camera.Parameters params) {
        if (camera == null) {
            return;
        }
        try {
            camera.setParameters(params);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    public Camera openCamera(int id) {
        if (manager != null) {
            try {
                camera = manager.openCamera(id);
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
            return camera;
        } else {
            return null;
        }
    }
}
