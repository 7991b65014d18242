// Stand-in for the Amap search SDK's SearchUtils (com.amap.api.services.core.SearchUtils): the SDK's
// version string, the one member the app calls (DeviceInfoUtils.getVersionInfo).
package com.amap.api.services.core;

public final class SearchUtils {
    public static final String VERSION = "0.0.0-standin";

    private SearchUtils() {
    }

    /**
     * Returns a fixed string here, where the SDK reports the version of the bundled search
     * library.
     */
    public static String getVersion() {
        return VERSION;
    }
}
