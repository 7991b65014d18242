/*
 * Keeps process-wide network state in static volatile fields and tells listeners when it changes;
 * the state is the connection type, an APN label and the Wi-Fi SSID. Adding a listener registers a
 * connectivity broadcast receiver on the application context once and takes a first reading. Each
 * broadcast then calls refreshNetworkState, which re-reads the active network and rebuilds the
 * state. If any part differs from before, it notifies every listener and records an analytics
 * event. The system services are fetched lazily and cached.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class NetworkMonitor {

    /**
     * Filled on first use under the class lock and null until then.
     */
    public static volatile ConnectivityManager connectivityManager;
    public static volatile WifiManager wifiManager;

    /**
     * Copy-on-write, so notifyListeners can iterate while other threads add or remove listeners,
     * without a ConcurrentModificationException.
     */
    public static final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged(context);
        }
    };

    /**
     * Starts as NONE with empty strings; each refresh clears the strings through setNetworkType
     * before filling them again.
     */
    public static volatile NetworkType networkType = NetworkType.NONE;
    public static volatile String apnExtraInfo = "";
    public static volatile String ssid = "";

    /**
     * Set only when registration succeeds, so after a failed attempt the next registerReceiver
     * call tries again.
     */
    public static volatile boolean receiverRegistered;

    @Nullable
    public static NetworkInfo getActiveNetworkInfo(@NonNull Context context) {
        try {
            // Double-checked so that concurrent callers fetch the service at most once; the
            // application context is used so the cached manager does not keep the caller's
            // context.
            if (connectivityManager == null) {
                synchronized (NetworkMonitor.class) {
                    if (connectivityManager == null) {
                        connectivityManager = (ConnectivityManager)
                                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    }
                }
            }
            // Any failure, including a null service that makes this call throw, yields null
            // instead of an exception.
            return connectivityManager.getActiveNetworkInfo();
        } catch (Throwable ignored) {
        }
        return null;
    }

    @Nullable
    public static WifiInfo getWifiInfo(@NonNull Context context) {
        try {
            if (wifiManager == null) {
                synchronized (NetworkMonitor.class) {
                    if (wifiManager == null) {
                        wifiManager = (WifiManager)
                                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    }
                }
            }
            // As with the connectivity service, any failure here returns null.
            return wifiManager.getConnectionInfo();
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void registerReceiver(Context context) {
        synchronized (NetworkMonitor.class) {
            // Does nothing for a null context or once registration has succeeded.
            if (receiverRegistered || context == null) {
                return;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
                receiverRegistered = true;
            } catch (Exception ignored) {
                receiverRegistered = false;
            }
            // Runs even when registration failed, so the state is still read once.
            refreshNetworkState(context);
        }
    }

    public static void refreshNetworkState(Context context) {
        // Snapshot of the previous state, compared after the refresh to decide whether to notify.
        NetworkType tempNetworkType = networkType;
        String tempApnExtraInfo = apnExtraInfo;
        String tempSsid = ssid;
        if (context == null) {
            return;
        }
        try {
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subTypeName = networkInfo.getSubtypeName();
                    if (!TextUtils.isEmpty(subTypeName)) {
                        // Spaces are stripped so that the name can match the labels that
                        // toNetworkType falls back to.
                        subTypeName = subTypeName.replace(" ", "");
                    }
                    setNetworkType(toNetworkType(networkInfo.getSubtype(), subTypeName));
                    // Assigned after setNetworkType, because setNetworkType clears apnExtraInfo
                    // and ssid.
                    apnExtraInfo = parseApn(networkInfo.getExtraInfo());
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    setNetworkType(NetworkType.WIFI);
                    WifiInfo wifiInfo = getWifiInfo(context);
                    if (wifiInfo != null) {
                        ssid = wifiInfo.getSSID();
                    }
                    getProxy();
                } else {
                    setNetworkType(NetworkType.UNKNOWN);
                }
            } else {
                setNetworkType(NetworkType.NONE);
            }
            // E.g. staying on Wi-Fi while moving to another SSID changes ssid and triggers a
            // notification; the comparisons ignore case, so an SSID that differs only in case does
            // not.
            boolean hasChanged = networkType != tempNetworkType
                    || !apnExtraInfo.equalsIgnoreCase(tempApnExtraInfo) || !ssid.equalsIgnoreCase(tempSsid);

            if (hasChanged) {
                notifyListeners();
            }
        } catch (Exception ignored) {
        }
    }

    public static void onConnectivityChanged(Context context) {
        refreshNetworkState(context);
    }

    /**
     * Maps a telephony subtype to a coarse generation, and NETWORK_TYPE_UNKNOWN counts as G2. An
     * unlisted subtype falls back to the name: e.g. one named "CDMA2000" gives G3, and one with no
     * matching name gives G2.
     */
    public static NetworkType toNetworkType(int subtype, String subtypeName) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case 16:
                return NetworkType.G2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case 17:
                return NetworkType.G3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 18:
            case 19:
                return NetworkType.G4;
            default: {
                if ("TD-SCDMA".equalsIgnoreCase(subtypeName)
                        || "WCDMA".equalsIgnoreCase(subtypeName)
                        || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                    return NetworkType.G3;
                } else {
                    return NetworkType.G2;
                }
            }
        }
    }

    public static String parseApn(String extraInfo) {
        // Reduces an APN extra-info string to one of eight labels by lower-case substring, with
        // the wap labels checked before the net ones; e.g. "CMWAP:internet" becomes "cmwap", and
        // null, empty or unmatched input gives "unknown".
        if (TextUtils.isEmpty(extraInfo)) {
            return "unknown";
        } else {
            extraInfo = extraInfo.toLowerCase(Locale.US);
            if (extraInfo.contains("cmwap")) {
                return "cmwap";
            } else if (extraInfo.contains("uniwap")) {
                return "uniwap";
            } else if (extraInfo.contains("3gwap")) {
                return "3gwap";
            } else if (extraInfo.contains("ctwap")) {
                return "ctwap";
            } else if (extraInfo.contains("cmnet")) {
                return "cmnet";
            } else if (extraInfo.contains("uninet")) {
                return "uninet";
            } else if (extraInfo.contains("3gnet")) {
                return "3gnet";
            } else {
                return extraInfo.contains("ctnet") ? "ctnet" : "unknown";
            }
        }
    }

    /**
     * Reads the JVM proxy properties and returns null when no host is set or the port does not
     * parse; e.g. a host with no port makes parseInt throw NumberFormatException, which is caught.
     */
    public static Pair<String, Integer> getProxy() {
        try {
            String host = System.getProperty("http.proxyHost");
            if (!TextUtils.isEmpty(host)) {
                return Pair.create(host, Integer.parseInt(System.getProperty("http.proxyPort")));
            }
        } catch (NumberFormatException ignored) {
        }
        return null;
    }

    public static void notifyListeners() {
        // Null entries are skipped, and listeners run on whichever thread performed the refresh.
        for (NetworkChangeListener listener : listeners) {
            if (listener != null) {
                listener.onNetworkChanged(networkType);
            }
        }
        // Any exception while building or recording the analytics event is swallowed; by this
        // point the listeners have already been called.
        try {
            JSONObject netType = new JSONObject();
            netType.put("actionCode", "111501001");
            netType.put("netWorkType", networkType.getValue());
            ServiceLocator.getService(AnalyticsTracker.class)
                    .recordKeyValue("netReachability", netType.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Clears apnExtraInfo and ssid along with the type, so callers must set those after calling
     * it.
     */
    public static void setNetworkType(NetworkType nType) {
        networkType = nType;
        apnExtraInfo = "";
        ssid = "";
    }

    /**
     * The receiver is ensured before the listener is added; a null listener causes no
     * registration.
     */
    public static void addListener(Context context, NetworkChangeListener listener) {
        if (listener != null) {
            registerReceiver(context);
            listeners.add(listener);
        }
    }

    /**
     * Removing the last listener leaves the broadcast receiver registered.
     */
    public static synchronized void removeListener(NetworkChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
