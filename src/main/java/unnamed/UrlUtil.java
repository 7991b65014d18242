package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Query parameters of web urls.
 */
public final class UrlUtil {
    private UrlUtil() {
    }

    /**
     * The url with key=value added to its query (the value encoded), before any fragment. An empty
     * url or key, or a null value, leaves the url as it is.
     */
    public static String addParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || value == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
