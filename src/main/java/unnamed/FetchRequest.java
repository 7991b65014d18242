package unnamed;

import android.net.Uri;

/** An image to fetch, by uri (UriFetcher). */
public class FetchRequest {
    public final Uri uri;

    public FetchRequest(Uri uri) {
        this.uri = uri;
    }
}
