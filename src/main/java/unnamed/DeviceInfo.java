/*
 * Gathers device facts: static getters pass android.os.Build fields straight through, and three
 * checks look for a su binary, read hidden system properties through reflection and guess whether
 * the app runs on an emulator. No state is kept, so every call reads the platform afresh. Every
 * check turns failure into a plain false or the given default.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Method;

public final class DeviceInfo {
    /**
     * One shared instance is created eagerly, though every method shown is static and needs none.
     */
    public static DeviceInfo sInstance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public static String getOsName() {
        return "android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Gives the SDK level as the string field, not the SDK_INT number.
     */
    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getBuildIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getTags() {
        return Build.TAGS;
    }

    public static String getProduct(){
        return Build.PRODUCT;
    }
    /**
     * True as soon as a file named su exists in any of five system directories, checked in order;
     * a check that throws yields false.
     */
    public static boolean hasSuBinary() {
        String[] paths = {
                "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"
                };
        try {
            for (String path : paths) {
                if (new File(path + "su").exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Calls SystemProperties.get(key, defValue) by reflection because that class is not public
     * API; any failure, from class lookup to invoke, returns defValue unchanged.
     */
    public static String getSystemProperty(String key, String defValue) {
        Class<?> clazz;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(null, key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
    public static String getQemuProperty() {
        // Returns "0" when the property is unset or cannot be read.
        return getSystemProperty("ro.kernel.qemu", "0");
    }
    /**
     * Checks in three stages and stops at the first that says emulator: build strings, then the
     * telephony device id, then an empty Android ID; any exception returns false.
     */
    public static boolean isEmulator(Context context) {
        try {
            if (Build.HARDWARE.contains("goldfish") ||
                    Build.PRODUCT.contains("sdk") ||
                    Build.FINGERPRINT.contains("generic")) {
                return true;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String deviceId = tm.getDeviceId();
                // a missing id or one made only of blanks and zeros counts as fake
                boolean blankOrZeros = true;
                if (deviceId != null) {
                    for (int i = 0; i < deviceId.length(); i++) {
                        char c = deviceId.charAt(i);
                        if (!Character.isWhitespace(c) && c != '0') {
                            blankOrZeros = false;
                            break;
                        }
                    }
                }
                if (blankOrZeros) {
                    return true;
                }
            }

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return StringUtils2.isEmpty(androidId);
        } catch (Exception ignore) {
            return false;
        }
    }
}
