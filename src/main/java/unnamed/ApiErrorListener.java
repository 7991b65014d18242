/*
 * Relays the outcome of one cloud request to a progress handle and removes the request's entry
 * from the manager's cache. On success, handleResponse reports the response code with 1 as the
 * second argument; on failure, cancelRequest reports a status with -1, and onFailure then sends an
 * "apiRequestError" event with the URL, code, status and message. The manager is held weakly, so
 * once it has been collected neither path touches the handle or the cache. Both paths still clear
 * the handle, so a handle gets at most one report per setRequestHandle call.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiErrorListener implements RequestListener<Response2> {
    /**
     * Weak, so a pending listener does not keep the manager reachable; a null referent skips
     * reporting and cache removal.
     */
    public final WeakReference<CloudRequestManager> targetRef;
    public final String requestKey;
    /**
     * Set through setRequestHandle before the result arrives; reset to null after either outcome
     * so a late second callback reports nothing.
     */
    public ProgressListener4 requestHandle;

    /**
     * The first argument is not used.
     */
    public ApiErrorListener(long ignored, CloudRequestManager requestManager, @NonNull String requestKey) {
        this.targetRef = new WeakReference<>(requestManager);
        this.requestKey = requestKey;
    }

    @Override
    public void onSuccess(Response2 response) {
        // A null response reports nothing and leaves both the handle and the cache entry in place.
        if(response != null) {
            handleResponse(response.getData(), response.getCode());
            ServiceLocator2.getService(ErrorTracker.class).onRequest();
        }
    }

    public void handleResponse(byte[] bytes, int progress) {
        CloudRequestManager cloudRequestManager = targetRef.get();
        if(cloudRequestManager != null) {
            if(requestHandle != null) {
                // The second argument is 1 here and -1 in cancelRequest, which lets the handle
                // tell the success path from the failure path.
                requestHandle.onProgress(progress, 1);
            }
            cloudRequestManager.cache.remove(requestKey);
        }
        // Cleared even when the manager is gone, so a later call cannot reach the same handle.
        requestHandle = null;
    }

    public void setRequestHandle(ProgressListener4 handle) {
        requestHandle = handle;
    }

    @Override
    public void onFailure(HttpRequest2 httpRequest2, HttpResponse httpResponse) {
        if(httpRequest2 != null) {
            // -1 stands for a failure that came with no response object.
            int code = httpResponse == null ? -1 : httpResponse.errorCode;
            int statusCode = httpRequest2.responseInfo.statusCode;
            // Error codes 11 and 12 replace the HTTP status with -2 in both the report and the
            // logged event; for example, code 12 with status 200 is sent as -2.
            if(code == 12 || code == 11) {
                statusCode = -2;
            }
            // Runs before any JSON is built, so the handle is notified even if building the event
            // throws.
            cancelRequest(statusCode, code);
            String url = httpRequest2.getUrl();
            // failures of the event log endpoint itself are not reported
            if(!TextUtils.isEmpty(url) && !url.contains("/api/v1/common/log/event")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", url);
                    jsonObject.put("code", code);
                    jsonObject.put("statusCode", statusCode);
                    jsonObject.put("msg", httpResponse == null ? "" : httpResponse.getMessage());
                    ServiceLocator2.getService(LogService.class).sendEventWithCallback("apiRequestError", jsonObject, null);
                    // Reached only when every put succeeded; a JSONException skips both the event
                    // and the count.
                    ServiceLocator2.getService(ErrorTracker.class).countRequest(code);
                }catch(JSONException e) {
                    Logger2.logStackTrace(e);
                }
            }
        }
    }

    /**
     * Same steps as handleResponse, but passes the status code with -1 as the second argument.
     */
    public final void cancelRequest(int statusCode, int code) {
        CloudRequestManager RequestManager = targetRef.get();
        if(RequestManager != null) {
            if(requestHandle != null) {
                requestHandle.onProgress(statusCode, -1);
            }
            RequestManager.cache.remove(requestKey);
        }
        requestHandle = null;
    }
}
