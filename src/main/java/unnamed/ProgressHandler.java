/*
 * Receives progress messages on the main looper and passes bytes written and the total on to the
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands upload progress (message 1 with a LongPair of bytes written and total) from the writing
 * thread to the listener on the main thread (ProgressSink).
 */
public class ProgressHandler extends Handler {
    public final ProgressListener listener;

    public ProgressHandler(ProgressListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value or payload is ignored; first holds bytes written and second the
        // total.
        if (msg.what == 1 && msg.obj instanceof LongPair) {
            LongPair progress = (LongPair) msg.obj;
            listener.onProgress(progress.first, progress.second);
        }
    }
}
