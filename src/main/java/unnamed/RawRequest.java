/*
 * Builds the url of a raw-bytes POST from a base url and query params, and passes the header
 * params on through addParam.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * A POST of raw bytes to a url: the query params are appended to the url and the header params
 * sent as headers.
 */
public class RawRequest extends BinaryRequest {
    /**
     * Stored as given; nothing here reads it.
     */
    public final boolean useCache;

    public RawRequest(String url, Map<String, String> queryParams, Map<String, String> headerParams, boolean useCache) {
        this.useCache = useCache;
        // Uri.Builder keeps any query already in the url and encodes each appended key and value.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        setUrl(builder.build().toString());
        if (headerParams != null) {
            for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
    }
}
