/*
 * Reads device and network identifiers (WLAN MAC, IMEI, IMSI, MCC, MNC) and keeps them in static
 * fields so later calls can skip the lookup. The identifier getters first ask the PermissionHelper
 * from ServiceLocator2 whether everything is granted, then check the platform version and
 * READ_PHONE_STATE, returning an empty string on refusal. getMacAddress also persists the address
 * under user_mac in a SharedPreferences store.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.autonavi.utils.device.HardwareUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class DeviceInfo3 {
    /**
     * Zero means not read yet, so getMnc queries again while it is 0, and a real MNC of 0 is
     * looked up on every call.
     */
    public static int mnc;
    /**
     * getMcc returns this unchanged when the operator string is missing, shorter than three
     * characters or not numeric.
     */
    public static int mcc = 460;
    public static String cachedMacAddress;
    public static String cachedImei = "";
    public static String cachedImsi;

    /**
     * Looks for an interface named wlan0 in any case and formats its bytes as uppercase hex pairs
     * joined by colons, e.g. {0x0A, 0xFF} gives 0A:FF, since a byte is formatted as unsigned.
     * Otherwise, or on SocketException, it returns the placeholder 02:00:00:00:00:00.
     */
    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface == null || TextUtils.isEmpty(networkInterface.getName())) {
                    continue;
                }
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length > 0) {
                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        macBuilder.append(String.format("%02X:", b));
                    }
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    return macBuilder.toString();
                }
            }
        } catch (SocketException exception) {
            Logger2.logStackTrace(exception);
        }
        return "02:00:00:00:00:00";
    }

    public static boolean is4GNetwork() {
        return ServiceLocator2.getService(TtsEngineListener.class).getNetworkType() == 4;
    }

    /**
     * Splits the operator code into its first three digits and the rest, e.g. 46001 sets mcc 460
     * and mnc 1. A three-digit code sets mcc, then parsing the empty rest throws and is logged,
     * leaving mnc unchanged.
     */
    @Deprecated
    public static int getMcc(Context context) {
        String networkOperator = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
        if (networkOperator != null && !"null".equals(networkOperator) && networkOperator.length() >= 3) {
            try {
                int parsedMcc = Integer.parseInt(networkOperator.substring(0, 3));
                mcc = parsedMcc;
                mnc = Integer.parseInt(networkOperator.substring(3));
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
        return mcc;
    }

    public static String getImsi(Context context) {
        String subscriberId = "";
        if (!TextUtils.isEmpty(cachedImsi)) {
            return cachedImsi;
        }
        if (!ServiceLocator2.getService(PermissionHelper.class).isAllGranted()) {
            return subscriberId;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // Reads the subscriber ID only on a network of type 4, with SIM state 5 (SIM_STATE_READY),
        // READ_PHONE_STATE granted and API below 29.
        if (!is4GNetwork() || telephonyManager == null || telephonyManager.getSimState() != 5 || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0 || Build.VERSION.SDK_INT >= 29) {
            return subscriberId;
        }

        String simSubscriberId = telephonyManager.getSubscriberId();
        // A null or empty result is cached too, but the isEmpty check above ignores it, so the
        // next call reads again.
        cachedImsi = simSubscriberId;

        return !TextUtils.isEmpty(simSubscriberId) ? simSubscriberId : subscriberId;
    }

    public static String getImei(Context context) {
        String imei;
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        if (!ServiceLocator2.getService(PermissionHelper.class).isAllGranted() || Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
            imei = DeviceIdHelper2.loadImei(context);
            cachedImei = imei;
        } else {
            imei = cachedImei;
        }
        return imei;
    }

    /**
     * Returns the stored MNC when nonzero, else parses what follows the first three characters of
     * the operator code; mcc is left untouched.
     */
    @Deprecated
    public static int getMnc(Context context) {
        int cachedMnc = mnc;
        if (cachedMnc != 0) {
            return cachedMnc;
        }
        String networkOperator = ((TelephonyManager) context.getSystemService("phone")).getNetworkOperator();
        if (networkOperator != null && !"null".equals(networkOperator) && networkOperator.length() >= 3) {
            try {
                mnc = Integer.parseInt(networkOperator.substring(3));
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
        return mnc;
    }

    public static String getMacAddress(Context context) {
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        if (!ServiceLocator2.getService(PermissionHelper.class).isAllGranted()) {
            return "";
        }
        PreferenceStore2 sharedPrefProvider = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences");
        String mMacAddress = sharedPrefProvider.getString("user_mac", "");
        // From API 23 on the placeholder address is stored for unreadable MACs; treat it as missing
        if (!TextUtils.isEmpty(mMacAddress) && Build.VERSION.SDK_INT >= 23 && "02:00:00:00:00:00".equals(mMacAddress)) {
            mMacAddress = "";
        }
        if (TextUtils.isEmpty(mMacAddress)) {
            // On API 23 and later, an unreadable MAC comes back as the placeholder, which is then
            // persisted and discarded again by the check above on a later fresh read.
            String localMacAddress = Build.VERSION.SDK_INT >= 23 ? getWlanMacAddress() : HardwareUtil.getLocalMacAddress(context);
            mMacAddress = localMacAddress;
            if (!TextUtils.isEmpty(localMacAddress)) {
                sharedPrefProvider.putString("user_mac", mMacAddress);
            }
        }
        cachedMacAddress = mMacAddress;
        return mMacAddress;
    }
}
