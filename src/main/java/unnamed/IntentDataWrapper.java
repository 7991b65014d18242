/*
 * Wrapper over an Intent that tolerates nulls: each getter returns null instead of throwing when
 * the intent, its data or the host is missing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

/** An incoming intent as UriHandlers see it: its link and the link's host. */
public class IntentDataWrapper {
    private final Intent intent;

    public IntentDataWrapper(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public Uri getUri() {
        return intent == null ? null : intent.getData();
    }

    public boolean hasUri() {
        return getUri() != null;
    }

    public String getHost() {
        Uri uri = getUri();
        // A link without a host, such as a mailto link, gives null.
        return uri == null ? null : uri.getHost();
    }
}
