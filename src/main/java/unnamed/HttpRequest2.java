/*
 * Base class of a request for the app's network layer; subclasses supply only the method. Callers
 * set the url, an optional Host, the timeout, retries and header fields, and may cancel from
 * another thread through the volatile flag. The nested Stats, Metrics and ResponseInfo objects are
 * created once per request and filled by the client as it runs, so their values describe the
 * latest run.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request as the app's network layer sends it: method (0 GET, 1 POST), url, headers,
 * timeout and retry count, an optional host to send as the Host header, and the stats that
 * OkHttpNetworkClient fills while the request runs.
 */
public abstract class HttpRequest2 {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public String url;
    public String host;
    public int timeout = 10000;
    public int retryCount;
    /**
     * volatile so that a cancel made on one thread is seen by the thread running the request.
     */
    public volatile boolean canceled;
    public final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Not final, unlike headers: setQueryParams may swap the map, but never to null.
     */
    public Map<String, String> queryParams = new HashMap<>();
    public final Stats stats = new Stats();
    public final Metrics metrics = new Metrics();
    public final ResponseInfo responseInfo = new ResponseInfo();

    public abstract int getMethod();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Params of a request are its header fields; a null name or value is not sent.
     */
    public void addParam(String name, String value) {
        if (name != null && value != null) {
            // A repeated name overwrites the earlier value, while LinkedHashMap keeps the order in
            // which names were first added.
            headers.put(name, value);
        }
    }

    public void addHeader(String name, String value) {
        // Writes to the same map as addParam, so headers and params share one name space.
        addParam(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        // A null map becomes an empty one, so callers can iterate without a null check.
        this.queryParams = queryParams == null ? new HashMap<String, String>() : queryParams;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    /**
     * A request needs an http or https url.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public String toString() {
        // Any method value other than 1 prints as GET.
        return (getMethod() == METHOD_POST ? "POST " : "GET ") + url;
    }

    /** What happened to the request, for logs. */
    public static class Stats {
        public final List<String> traces = new ArrayList<>();
        public long startTime;
        public long sendTime;
        public long responseTime;
        public long parseTime;
        public String url;
        public Map<String, String> headers;
        public byte[] body;
        public int queuedCalls;
        public int result;
        public int httpCode;
        public long contentLength;
        public Object responseData;

        /**
         * Synchronized so that traces added from several threads are not lost from the list.
         */
        public synchronized void addTrace(String trace) {
            traces.add(trace);
        }
    }

    public static class Metrics {
        public long startTime;
    }

    public static class ResponseInfo {
        public int statusCode;
        public Map<String, List<String>> headers;
    }
}
