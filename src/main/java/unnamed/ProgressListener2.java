/*
 * Passes the request along, so one listener can tell requests apart.
 */
package unnamed;

/**
 * Progress of a request's upload, in bytes written out of the body length.
 */
public interface ProgressListener2 {
    void onProgress(HttpRequest2 request, long bytesWrite, long contentLength);
}
