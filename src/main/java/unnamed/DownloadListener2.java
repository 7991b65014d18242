/*
 * All four callbacks are abstract; an error carries a code and the response status.
 */
package unnamed;

/**
 * Hears a file transfer: its start (size and response status), progress, completion or failure.
 */
public interface DownloadListener2 {
    void onStart(long size, int responseCode);

    void onProgress(long currentBytes, long totalBytes);

    void onFinish();

    void onError(int errorCode, int responseCode);
}
