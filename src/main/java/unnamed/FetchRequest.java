/*
 * Holds an image URI together with an optional target decode format.
 */
package unnamed;

import android.net.Uri;

/** An image to fetch, by uri (UriFetcher). */
public class FetchRequest {
    public final Uri uri;
    /**
     * Left null unless a caller sets it.
     */
    public ImageManager.DecodeFormat targetFormat;

    public FetchRequest(Uri uri) {
        this.uri = uri;
    }
}
