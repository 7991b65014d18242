// Stand-in for the Amap 3D map SDK's MapsInitializer (com.amap.api.maps.MapsInitializer): the SDK's
// version string, the one member the app calls (DeviceInfoUtils.getVersionInfo).
package com.amap.api.maps;

public final class MapsInitializer {
    public static final String VERSION = "0.0.0-standin";

    private MapsInitializer() {
    }

    /**
     * Always gives this fixed string, whereas the SDK reports its own version.
     */
    public static String getVersion() {
        return VERSION;
    }
}
