/*
 * Adapts an OkHttp Response to the app's HttpResponse3 reads: headers, status, length and the body
 * stream.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * An OkHttp response seen as an HttpResponse3.
 */
public class OkHttpResponse implements HttpResponse3 {
    public final Response response;

    public OkHttpResponse(Response response) {
        this.response = response;
    }

    @Override
    public String getHeader(String key) {
        // OkHttp returns the last value of a repeated header, or null when the header is absent.
        return response.header(key);
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return response.headers().toMultimap();
    }

    @Override
    public long getContentLength() {
        // Returns -1 both when there is no body and when OkHttp does not know the length.
        return response.body() == null ? -1 : response.body().contentLength();
    }

    @Override
    public int getStatusCode() {
        return response.code();
    }

    @Override
    public InputStream getStream() {
        return response.body() == null ? null : response.body().byteStream();
    }
}
