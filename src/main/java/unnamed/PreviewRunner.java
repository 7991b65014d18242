/*
 * Drives camera.autoFocus in a loop. The constructor focuses once, and each focus callback posts
 * the next focus two seconds later on the main looper. A failed autoFocus call retries after the
 * same delay. The stopped flag, read and written under the object's lock, ends the loop. stop also
 * drops any posted focus and cancels one in progress.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps an auto/macro-focus camera focusing while it previews: focuses at once and again 2 s after
 * each focus ends, until stop(). Cameras in other focus modes (continuous) are left alone.
 */
public final class PreviewRunner implements Camera.AutoFocusCallback {
    private static final long INTERVAL_MS = 2000L;

    private final Camera camera;
    private final boolean useAutoFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;
    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    public PreviewRunner(Camera camera) {
        this.camera = camera;
        String mode = camera.getParameters().getFocusMode();
        // Decided once from the focus mode at construction; a later change of mode is not seen.
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
        focus();
    }

    private synchronized void focus() {
        if (useAutoFocus && !stopped) {
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                Logger3.logStackTrace(e);
                handler.postDelayed(focusTask, INTERVAL_MS);
            }
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        if (!stopped) {
            handler.postDelayed(focusTask, INTERVAL_MS);
        }
    }

    public synchronized void stop() {
        stopped = true;
        // Removes a focus already posted, so no new autoFocus follows stop.
        handler.removeCallbacks(focusTask);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Logger3.logStackTrace(e);
            }
        }
    }
}
