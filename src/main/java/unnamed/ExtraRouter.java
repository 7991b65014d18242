/*
 * Rewrites an intent's data URI in place, adding one string extra to it as a query parameter.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Carries an intent's page data extra ("ajxData", as DeviceInfoUtils.openPage sets it) into its
 * link as a query parameter, so the page the link opens gets it with the link's other arguments.
 * Returns true when the link was changed.
 */
public class ExtraRouter {
    public static final String EXTRA_AJX_DATA = "ajxData";

    public boolean handle(Intent intent) {
        Uri uri = intent.getData();
        String data = intent.getStringExtra(EXTRA_AJX_DATA);
        // The intent is left as it is when there is no link, the link is not hierarchical (e.g.
        // "mailto:x"), there is no data, or the link already has the parameter, so a second call
        // never adds it twice.
        if (uri == null || !uri.isHierarchical() || TextUtils.isEmpty(data)
                || uri.getQueryParameter(EXTRA_AJX_DATA) != null) {
            return false;
        }
        intent.setData(uri.buildUpon().appendQueryParameter(EXTRA_AJX_DATA, data).build());
        return true;
    }
}
