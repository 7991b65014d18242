/*
 * Only onResponse has an empty default, so an implementer may skip it but must handle progress,
 * completion and errors.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Follows a download made through the request service: the response's size, headers and status,
 * the bytes written so far, then either completion (the file is in place) or an error (an error
 * code and the HTTP status, or -1 when none came).
 */
public interface DownloadListener {
    default void onResponse(long size, Map<String, List<String>> headers, int responseCode) {
    }

    void onProgress(long currentBytes, long totalBytes);

    void onComplete(HttpResponse4 response);

    void onError(int errorCode, int responseCode);
}
