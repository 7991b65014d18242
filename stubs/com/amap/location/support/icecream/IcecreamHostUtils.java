// Stand-in for the Amap location SDK's IcecreamHostUtils: the bus between the host and the SDK's
// plug-ins; it keeps the registered listeners.
package com.amap.location.support.icecream;

import com.amap.location.support.signal.gnss.AmapLocationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IcecreamHostUtils {
    private static final List<IcecreamBroadcastListener> BROADCAST = new CopyOnWriteArrayList<>();
    private static final List<AmapLocationListener> LOCATION = new CopyOnWriteArrayList<>();
    private static final List<IcecreamParamListener> PARAM = new CopyOnWriteArrayList<>();

    private IcecreamHostUtils() {
    }

    public static void addBroadcastListener(IcecreamBroadcastListener listener) {
        if (!BROADCAST.contains(listener)) {
            BROADCAST.add(listener);
        }
    }

    public static void removeBroadcastListener(IcecreamBroadcastListener listener) {
        BROADCAST.remove(listener);
    }

    public static void addLocationListener(AmapLocationListener listener) {
        if (!LOCATION.contains(listener)) {
            LOCATION.add(listener);
        }
    }

    public static void removeLocationListener(AmapLocationListener listener) {
        LOCATION.remove(listener);
    }

    public static void addParamListener(IcecreamParamListener listener) {
        if (!PARAM.contains(listener)) {
            PARAM.add(listener);
        }
    }

    public static void removeParamListener(IcecreamParamListener listener) {
        PARAM.remove(listener);
    }
}
