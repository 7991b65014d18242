/*
 * Immutable answer handed to callers, with helpers that read the app's JSON envelope from the
 * body. Each helper parses the body again. A body that is not a JSON object reads as an empty
 * envelope, so getCode then falls back to the HTTP status and isSuccess is false.
 */
package unnamed;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The answer the request service hands its callers: HTTP status (or a negative code when no
 * answer came: -1 failure, -2 timeout or network failure), body text and headers.
 */
public class HttpResponse4 {
    public final int statusCode;
    public final String body;
    public final Map<String, List<String>> headers;

    public HttpResponse4(int statusCode, String body, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.body = body;
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /** The Content-Length header (any case), or -1 when absent or not a number. */
    public long getContentLength() {
        if (headers != null) {
            // Names are matched ignoring case, as HTTP header names are case-insensitive. Only the
            // first value counts; for example, [" 42 "] gives 42.
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if ("Content-Length".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null
                        && !entry.getValue().isEmpty()) {
                    try {
                        return Long.parseLong(entry.getValue().get(0).trim());
                    } catch (NumberFormatException e) {
                        // A malformed value returns -1 at once, without looking at later entries.
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return statusCode + " " + body;
    }

    // The app's servers answer {"code": 1 on success, "message" or "msg", "data"}.
    private JSONObject envelope() {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            // Because every exception is caught, a malformed body gives an empty envelope and the
            // helpers never throw.
            return new JSONObject();
        }
    }

    /** The answer's "code", or the HTTP status when the body has none. */
    public int getCode() {
        // Example: status 500 with body {"code":1} gives 1, and status 404 with an HTML body gives
        // 404.
        return envelope().optInt("code", statusCode);
    }

    /** The answer's "message" (or "msg"). */
    public String getMessage() {
        JSONObject envelope = envelope();
        // When both keys exist, "message" wins, even if it is empty.
        return envelope.has("message") ? envelope.optString("message") : envelope.optString("msg");
    }

    /** The answer's "data" as text, or "" when there is none. */
    public String getData() {
        return envelope().optString("data");
    }

    /** HTTP 200 with code 1. */
    public boolean isSuccess() {
        // Example: 200 with no "code" fails, because the default here is 0 rather than the status.
        return statusCode == 200 && envelope().optInt("code", 0) == 1;
    }
}
