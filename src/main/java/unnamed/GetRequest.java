package unnamed;

import android.net.Uri;

/**
 * Both constructors fix the method to GET; only the target differs.
 */
public class GetRequest extends BaseRequest3 {
    public static final String METHOD = "GET";

    public GetRequest(String url) {
        super(Uri.parse(url), METHOD);
    }

    public GetRequest(Uri uri) {
        super(uri, METHOD);
    }
}
