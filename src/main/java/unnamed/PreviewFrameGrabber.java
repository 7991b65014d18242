package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Hands a single preview frame, together with its size, to a target handler.
 */
public final class PreviewFrameGrabber implements Camera.PreviewCallback {
    public boolean closed = false;
    public int messageWhat;
    public Handler handler;

    public void reopen() {
        closed = false;
    }

    public void close(Camera camera) {
        closed = true;
        camera.setOneShotPreviewCallback(null);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (closed) {
            return; // a frame after closing, which nobody wants
        }

        camera.setOneShotPreviewCallback(null);

        // get the size of the preview frame
        Camera.Size previewSize = camera.getParameters().getPreviewSize();

        // Read once into a local; the field is cleared after sending, so each setTarget call
        // yields at most one message.
        Handler handler = this.handler;
        if (handler != null) {
            // arg1 carries the preview width, arg2 the height and obj the raw frame bytes.
            Message msg = handler.obtainMessage(messageWhat,
                    previewSize.width, previewSize.height, data);
            msg.sendToTarget();
            this.handler = null;
        }
    }

    /**
     * The target is dropped after one delivery, so set it again before each wanted frame.
     */
    public void setTarget(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }
}
