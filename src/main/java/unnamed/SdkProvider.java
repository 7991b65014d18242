/*
 * Reports the device's open-id service as unsupported and gives no id for any kind; one shared
 * instance sits in Holder.impl.
 */
package unnamed;

import android.content.Context;

/**
 * Stand-in for the phone vendor's open-id service that AppSdkUtils wraps (not served here): this
 * host has no vendor id service, so it answers unsupported and gives no id.
 */
public class SdkProvider {

    /** Holds the one provider that AppSdkUtils reaches through {@code Holder.impl}. */
    public static class Holder {
        /**
         * Created when Holder is first used, not when SdkProvider loads.
         */
        public static final SdkProvider impl = new SdkProvider();
    }

    public boolean isSupported(Context context) {
        return false;
    }

    /** Returns the id of the given kind ("OUID", ...), or null when the service gives none. */
    public String getId(Context context, String kind) {
        return null;
    }
}
