// Stand-in for the map platform's HardwareUtil (com.autonavi.utils.device.HardwareUtil, not in the
// tree): the Wi-Fi MAC address as the platform's WifiManager gives it (before API 23), or "".
package com.autonavi.utils.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class HardwareUtil {
    private HardwareUtil() {
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }
}
