package unnamed;

import android.os.Handler;

/**
 * Hands a request's results to its listener on the handler's thread (the main looper).
 */
public class CallbackDispatcher {
    public final Handler handler;

    public CallbackDispatcher(Handler handler) {
        this.handler = handler;
    }

    public <T extends NetResponse> void onStart(HttpRequest2 request, RequestListener<T> listener) {
        request.stats.addTrace("-start");
    }

    public <T extends NetResponse> void postSuccess(final RequestListener<T> listener, final HttpRequest2 request, final NetResponse response) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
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

    public void postProgress(HttpRequest2 request, long bytesWritten, long contentLength) {
        request.stats.addTrace("-progress" + bytesWritten + "/" + contentLength);
    }

    public void onFinished(HttpRequest2 request) {
        request.stats.addTrace("-finished");
    }

    public void onCanceled(HttpRequest2 request) {
        request.stats.addTrace("-canceled");
    }
}
