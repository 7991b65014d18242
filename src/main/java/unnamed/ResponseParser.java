/*
 * Interface for turning a response stream into a promised value, with a static helper that builds
 * a NetResponse subclass reflectively, copies status and headers onto it and the request, and
 * feeds it the whole body read into memory.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Turns an HTTP response into the response class a listener asks for.
 */
public interface ResponseParser<T> {

    /**
     * Reads everything input emits and promises the value made of it.
     */
    Promise<T> parseResponse(StreamInputSink input);

    /**
     * Makes a type instance and gives it the status, headers and whole body; the request gets the
     * status and headers too.
     */
    static <R extends NetResponse> R parse(HttpRequest2 request, Class<R> type, HttpResponse3 httpResponse) throws Exception {
        R response = type.getDeclaredConstructor().newInstance();
        response.code = httpResponse.getStatusCode();
        response.headers = httpResponse.getHeaders();
        // The request's status and headers are set before the body is read, so they stay set even
        // if reading fails.
        request.responseInfo.statusCode = httpResponse.getStatusCode();
        request.responseInfo.headers = httpResponse.getHeaders();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = httpResponse.getStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The stream is closed even when a read throws.
                in.close();
            }
        }
        response.parse(out.toByteArray());
        return response;
    }
}
