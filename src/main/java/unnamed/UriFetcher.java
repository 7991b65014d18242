package unnamed;

import android.content.Context;

/** Loads images for the requests whose uri it can handle (FileSchemeFetcher: file:// uris). */
public abstract class UriFetcher {
    public final Context context;

    public UriFetcher(Context context) {
        this.context = context;
    }

    public abstract boolean canHandle(FetchRequest request);
}
