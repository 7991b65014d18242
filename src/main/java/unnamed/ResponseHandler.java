/*
 * Request listener holding a weak link to the manager, the request's cache key and a one-shot
 * callback; success and failure both build an HttpResponse4 and pass through deliver, which drops
 * the cache entry and calls the callback once.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

/**
 * Hands the answer of a request sent by CloudRequestManager to the caller's callback as an
 * HttpResponse4: the HTTP status and body text, or on failure the status (-2 for a timeout or
 * network failure, -1 when no status came) and the error message. The request leaves the
 * manager's cache either way.
 */
public class ResponseHandler implements RequestListener<Response2> {
    public final long startTime;
    public final WeakReference<CloudRequestManager> targetRef;
    public final String requestKey;
    public ResultCallback6 callback;

    public ResponseHandler(long startTime, CloudRequestManager requestManager, @NonNull String requestKey) {
        this.startTime = startTime;
        // The weak reference lets the manager be collected while a request is pending; then the
        // cache is left alone but the callback still runs.
        this.targetRef = new WeakReference<>(requestManager);
        this.requestKey = requestKey;
    }

    public void setCallback(ResultCallback6 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response2 response) {
        byte[] data = response.getData();
        // A null body becomes an empty string; other bodies are decoded as UTF-8.
        deliver(new HttpResponse4(response.getCode(),
                data == null ? "" : new String(data, StandardCharsets.UTF_8), response.getHeaders()));
    }

    @Override
    public void onFailure(HttpRequest2 request, HttpResponse error) {
        int code = error == null ? -1 : error.errorCode;
        // A status of 0 counts as none received; for example a timeout with status 0 gives -1
        // here, then -2 below.
        int statusCode = request == null || request.responseInfo.statusCode == 0 ? -1 : request.responseInfo.statusCode;
        if (code == HttpResponse.ERROR_TIMEOUT || code == HttpResponse.ERROR_NETWORK) {
            statusCode = -2;
        }
        // A null error gives code -1 and an empty message.
        deliver(new HttpResponse4(statusCode, error == null ? "" : error.getMessage(),
                request == null ? null : request.responseInfo.headers));
    }

    public final void deliver(HttpResponse4 response) {
        CloudRequestManager manager = targetRef.get();
        if (manager != null) {
            manager.cache.remove(requestKey);
        }
        ResultCallback6 cb = callback;
        // A callback hears one answer at most.
        callback = null;
        if (cb != null) {
            cb.onLoaded(response);
        }
    }
}
