/*
 * Serves TtsEngineListener as the app's request service. Each sending call makes or takes a
 * request id and runs JSON-described work on a lazily built CloudRequestManager, on a background
 * executor. onQuery and the cancel calls reach the same manager by id, on the caller's thread.
 * onPrepare bypasses the manager: it downloads with the shared OkHttp client, keeps a set of
 * target paths to refuse duplicates, and posts every listener call to the main thread. setListener
 * and removeListener keep one NetworkMonitor adapter per engine listener.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP request service, which callers find under TtsEngineListener. Requests are
 * described in JSON (url, method, aosSign, headers, body...) and go through CloudRequestManager,
 * which signs them and sends them on the shared OkHttp client; downloads go to a file. The
 * listeners set here hear of network changes from NetworkMonitor.
 */
@RouterService(interfaces = TtsEngineListener.class, singleton = true)
public class NetworkRequestService implements TtsEngineListener {
    /** Download errors, in the codes the callers read: -1 file, -2 duplicate, -3 network. */
    public static final int DOWNLOAD_ERROR_FILE = -1;
    /**
     * -4 means the request JSON could not be parsed or the url is rejected. -5 means a non-2xx
     * status or no body; onError then gets that status as its second argument.
     */
    public static final int DOWNLOAD_ERROR_DUPLICATE = -2;
    public static final int DOWNLOAD_ERROR_NETWORK = -3;
    public static final int DOWNLOAD_ERROR_BAD_REQUEST = -4;
    public static final int DOWNLOAD_ERROR_HTTP = -5;

    /**
     * Passed to the CloudRequestManager when getRequestManager first builds it.
     */
    public final Map<String, String> commonParams = new ConcurrentHashMap<>();
    /**
     * Keyed by the caller's listener, so removeListener can find the adapter registered for it.
     */
    public final Map<EngineEventListener, NetworkChangeListener> networkListeners = new ConcurrentHashMap<>();
    /**
     * onPrepare posts all of its listener calls here, so downloads report on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The files being downloaded to; a second download to one of them is a duplicate. */
    public final Set<String> downloading = ConcurrentHashMap.newKeySet();
    public final String sessionId = UUID.randomUUID().toString();
    public CloudRequestManager requestManager;

    /**
     * Synchronized, so worker threads calling at the same time build only one manager. The map
     * state provider is fetched only on that first call.
     */
    public synchronized CloudRequestManager getRequestManager() {
        if (requestManager == null) {
            AppContext appContext = ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider();
            requestManager = new CloudRequestManager(appContext, commonParams);
        }
        return requestManager;
    }

    public static Context getContext() {
        return ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getApplication();
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Requests are built and sent on a worker thread, as the page's script calls from its own: a
     * request's params take the adcode, which is found by reverse geocoding, never on the main
     * thread.
     */
    public static void send(Runnable request) {
        // Returns at once, so the caller holds the request id before the request runs, and
        // onClearCache may arrive with an id the manager has not yet seen.
        TaskExecutor.getBackgroundExecutor().execute(request);
    }

    /**
     * Sends the request the JSON describes; the callback gets the answer on the main thread. The
     * returned id cancels it (onClearCache).
     */
    @Override
    public String onHandshake(String text, ResultCallback6 callback) {
        // The id is made here rather than by the manager, so it can be returned before the
        // background task runs.
        String requestId = newRequestId();
        send(() -> getRequestManager().sendRequest(requestId, text, true, callback));
        return requestId;
    }

    /**
     * Posts the bytes to the url the JSON describes.
     */
    @Override
    public String onRecognize(String text, byte[] data, ResultCallback6 callback) {
        String requestId = newRequestId();
        // Same path as onHandshake, but the bytes are posted as the body.
        send(() -> getRequestManager().sendPostBytes(requestId, text, data, callback));
        return requestId;
    }

    @Override
    public void onUpload(String requestId, String text, byte[] data, ResultCallback6 callback) {
        // Like onRecognize, but with an id the caller chose and nothing returned.
        send(() -> getRequestManager().sendPostBytes(requestId, text, data, callback));
    }

    @Override
    public void onAuthorize(String requestId, String text, ResultCallback6 callback) {
        // Like onHandshake, but with the caller's id and false as the third argument where
        // onHandshake passes true.
        send(() -> getRequestManager().sendRequest(requestId, text, false, callback));
    }

    /**
     * Sends a JSON-mode request; the listener gets (HTTP status, 1) on success and (status, -1) on
     * failure.
     */
    @Override
    public void onSynthesize(String requestId, String text, ProgressListener4 listener) {
        send(() -> getRequestManager().fetch(requestId, text, listener));
    }

    /**
     * The params string of a request still in flight, or "".
     */
    @Override
    public String onQuery(String requestId) {
        // Not routed through send, so it runs on the caller's thread.
        return getRequestManager().getCachedValue(requestId);
    }

    /**
     * Cancels a request in flight; its callback hears nothing more.
     */
    @Override
    public void onClearCache(String requestId) {
        getRequestManager().cancel(requestId);
    }

    /**
     * onPause, onStop and onDispose cancel like onClearCache; no caller gives them another meaning.
     */
    @Override
    public void onPause(String requestId) {
        getRequestManager().cancel(requestId);
    }

    @Override
    public void onStop(String requestId) {
        getRequestManager().cancel(requestId);
    }

    @Override
    public void onDispose(String requestId) {
        getRequestManager().cancel(requestId);
    }

    /**
     * The id of this run of the service (one per process).
     */
    @Override
    public String getSessionId() {
        return sessionId;
    }

    /**
     * NetworkType's value: 0 none, 1 unknown, 2 2G, 3 3G, 4 Wi-Fi, 5 4G.
     */
    @Override
    public int getNetworkType() {
        return NetworkUtils.getNetworkTypeId(getContext());
    }

    @Override
    public void setListener(final EngineEventListener listener) {
        // A listener already set is ignored, so repeated calls never register a second adapter
        // with NetworkMonitor.
        if (listener == null || networkListeners.containsKey(listener)) {
            return;
        }
        // The adapter converts NetworkMonitor's NetworkType into NetworkState before passing it
        // on.
        NetworkChangeListener adapter = new NetworkChangeListener() {
            @Override
            public void onNetworkChanged(NetworkType networkType) {
                listener.onNetworkChanged(NetworkState.of(networkType));
            }
        };
        networkListeners.put(listener, adapter);
        NetworkMonitor.addListener(getContext(), adapter);
    }

    @Override
    public void removeListener(EngineEventListener listener) {
        if (listener == null) {
            return;
        }
        // Only listeners given to setListener have an adapter; any other listener is ignored.
        NetworkChangeListener adapter = networkListeners.remove(listener);
        if (adapter != null) {
            NetworkMonitor.removeListener(adapter);
        }
    }

    /**
     * Downloads the JSON's "url" into "file_path" (written to a ".tmp" file first, then renamed),
     * sending the JSON's "headers". The listener is called on the main thread.
     */
    @Override
    public void onPrepare(String text, final DownloadListener listener) {
        final String url;
        final File target;
        final Request request;
        try {
            // A missing url gives "" from optString, which Request.Builder.url rejects with
            // IllegalArgumentException. That is reported as -4, as is bad JSON.
            JSONObject json = new JSONObject(text);
            url = json.optString("url");
            target = new File(json.optString("file_path"));
            Request.Builder builder = new Request.Builder().url(url);
            JSONObject headers = json.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // header replaces any earlier value of the same name. Each value is taken as
                    // text through optString.
                    builder.header(key, headers.optString(key));
                }
            }
            request = builder.build();
        } catch (JSONException | IllegalArgumentException e) {
            postError(listener, DOWNLOAD_ERROR_BAD_REQUEST, -1);
            return;
        }
        // Keyed by absolute path, so a relative path and its absolute form count as the same
        // target.
        final String key = target.getAbsolutePath();
        // add returns false when the path is already present, so a second download to the same
        // file fails with -2 at once. The path stays in the set until onFailure, or the finally in
        // onResponse, removes it.
        if (!downloading.add(key)) {
            postError(listener, DOWNLOAD_ERROR_DUPLICATE, -1);
            return;
        }
        OkHttpNetworkClient.getInstance().httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Removed before the error is posted, so the listener may start the same download
                // again from onError.
                downloading.remove(key);
                postError(listener, DOWNLOAD_ERROR_NETWORK, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every way out, including the early
                // returns.
                try (ResponseBody body = response.body()) {
                    final int code = response.code();
                    final Map<String, List<String>> headers = response.headers().toMultimap();
                    // contentLength is -1 when the server sent no length, and total then stays -1
                    // in every onProgress call.
                    final long total = body == null ? -1 : body.contentLength();
                    // Always posted first, even for an error status, so the listener gets the
                    // headers before onError or any progress.
                    mainHandler.post(() -> listener.onResponse(total, headers, code));
                    if (!response.isSuccessful() || body == null) {
                        postError(listener, DOWNLOAD_ERROR_HTTP, code);
                        return;
                    }
                    File parent = target.getAbsoluteFile().getParentFile();
                    // A failed mkdirs counts only when the directory still does not exist.
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        postError(listener, DOWNLOAD_ERROR_FILE, code);
                        return;
                    }
                    // Writing to "<target>.tmp" keeps a half-written file from ever having the
                    // target's name. The old target is removed only after the copy has finished.
                    File temp = new File(target.getPath() + ".tmp");
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long current = done;
                            // current is a fresh final copy for each chunk, because the lambda
                            // cannot capture the changing done. One progress message is posted per
                            // read; when every read fills the buffer, a 20000-byte body reports
                            // 8192, 16384 and then 20000.
                            mainHandler.post(() -> listener.onProgress(current, total));
                        }
                    } catch (IOException e) {
                        // The partial temp file is removed and the existing target is left as it
                        // was.
                        temp.delete();
                        postError(listener, DOWNLOAD_ERROR_NETWORK, code);
                        return;
                    }
                    // The old file is removed first so the finished temp file can take its name.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        temp.delete();
                        postError(listener, DOWNLOAD_ERROR_FILE, code);
                        return;
                    }
                    // The result carries the target's path, not the temp file's.
                    final HttpResponse4 result = new HttpResponse4(code, target.getPath(), headers);
                    mainHandler.post(() -> listener.onComplete(result));
                } finally {
                    // Runs after every path through onResponse, so the target path is freed
                    // whether the download ended in onComplete or in onError.
                    downloading.remove(key);
                }
            }
        });
    }

    /**
     * A null listener gets nothing. Errors are posted rather than called, so onError always runs
     * on the main thread, after anything posted earlier.
     */
    public final void postError(final DownloadListener listener, final int errorCode, final int responseCode) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(errorCode, responseCode));
        }
    }
}
