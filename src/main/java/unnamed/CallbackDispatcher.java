/*
 * Stores each started request's listener in a weak, synchronised map. It posts every success,
 * failure and progress call to the handler's looper, and drops the call if the request has been
 * cancelled by the time it runs. onStart registers the listener, postProgress looks it up, and
 * onFinished or onCanceled removes it through a posted task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Hands a request's results to its listener on the handler's thread (the main looper). A
 * listener that is also a ProgressListener2 hears its request's upload progress there too.
 */
public class CallbackDispatcher {
    public final Handler handler;
    /** The listener of each started request, for its progress. */
    public final Map<HttpRequest2, RequestListener<?>> listeners = Collections.synchronizedMap(new WeakHashMap<>());

    public CallbackDispatcher(Handler handler) {
        this.handler = handler;
    }

    public <T extends NetResponse> void onStart(HttpRequest2 request, RequestListener<T> listener) {
        // The listener must be registered before any progress is reported, because postProgress
        // finds listeners only through this map.
        request.stats.addTrace("-start");
        if (listener != null) {
            listeners.put(request, listener);
        }
    }

    public <T extends NetResponse> void postSuccess(final RequestListener<T> listener, final HttpRequest2 request, final NetResponse response) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // The cancel check runs when the task runs, not when it was posted, so a request
                // cancelled in between never reaches the listener.
                if (!request.isCanceled()) {
                    listener.onSuccess((T) response);
                }
            }
        });
    }

    public <T extends NetResponse> void postFailure(final RequestListener<T> listener, final HttpRequest2 request, final HttpResponse error) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    listener.onFailure(request, error);
                }
            }
        });
    }

    public void postProgress(final HttpRequest2 request, final long bytesWritten, final long contentLength) {
        request.stats.addTrace("-progress" + bytesWritten + "/" + contentLength);
        // A request started without a listener, or already removed by forget, has no entry here,
        // so its progress is only traced.
        final RequestListener<?> listener = listeners.get(request);
        if (!(listener instanceof ProgressListener2)) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    ((ProgressListener2) listener).onProgress(request, bytesWritten, contentLength);
                }
            }
        };
        // Progress counted on the handler's thread is heard at once, before the result.
        if (Looper.myLooper() == handler.getLooper()) {
            deliver.run();
        } else {
            handler.post(deliver);
        }
    }

    public void onFinished(HttpRequest2 request) {
        request.stats.addTrace("-finished");
        forget(request);
    }

    public void onCanceled(HttpRequest2 request) {
        request.stats.addTrace("-canceled");
        forget(request);
    }

    /** After the progress already queued on the handler's thread. */
    public final void forget(final HttpRequest2 request) {
        // The entry stays until this task runs on the handler's thread, so postProgress calls made
        // before then still find the listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(request);
            }
        });
    }
}
