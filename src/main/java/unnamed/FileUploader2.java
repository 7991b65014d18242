/*
 * Every upload and request carries a trace id. File uploads report through TrackListener, and the
 * other three calls report through ResponseCallback.
 */
package unnamed;

import java.io.File;

/**
 * The host's network client for the CCRC manager: file download, posts and queued requests, each
 * answering through its callback.
 */
public interface FileUploader2 {
    void uploadFile(String traceID, File file, TrackListener listener);

    void uploadPayload(String traceID, String data, ResponseCallback callback);

    void uploadWithTimeout(String traceID, String project, String tag, long timeout, ResponseCallback callback);

    void enqueue(CroRequestParams request, ResponseCallback callback);
}
