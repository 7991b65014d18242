/*
 * Builds a GET request for the async HTTP client from a URL string or a parsed Uri.
 */
package unnamed;

import android.net.Uri;

import com.koushikdutta.async.http.AsyncHttpRequest;

public class GetRequest extends AsyncHttpRequest {
    public static final String METHOD = "GET";

    public GetRequest(String url) {
        super(Uri.parse(url), METHOD);
    }

    public GetRequest(Uri uri) {
        super(uri, METHOD);
    }
}
