/*
 * Decides whether a bitmap decode may use the HARDWARE config and, if it may, writes that config
 * into BitmapFactory.Options. configureHardware calls isHardwareConfigAllowed, which checks in
 * order: the caller's safety flag, the device model lists, API level 26 or later, the app-state
 * flag before API 29, EXIF orientation, the minimum width and height, and finally the open file
 * descriptor count. A single shared instance is created lazily under double-checked locking. The
 * descriptor count is recomputed only every 50th check, and the stored result is returned in
 * between.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HardwareConfigState {
    /**
     * Each entry in this directory is one open file descriptor of the current process, so its
     * listing length is the descriptor count.
     */
    public static final File fdDir = new File("/proc/self/fd");
    private static final int MIN_HARDWARE_DIMENSION = 128;

    @VisibleForTesting
    static final int MAX_HARDWARE_FDS_API_P = 20000;

    @VisibleForTesting
    static final int MIN_HARDWARE_FDS_PRE_API_P = 700;

    /**
     * Before API 29, hardware decoding also needs allowedByAppState to be set.
     */
    public static final boolean isBeforeQ = Build.VERSION.SDK_INT < 29;
    public static final boolean isOreoOrLater = Build.VERSION.SDK_INT >= 26;
    private static final int CHECKS_BETWEEN_FD_RANGE_CHECKS = 50;

    /**
     * volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    public static volatile HardwareConfigState instance;

    /**
     * -1 means no override; any other value replaces the descriptor limit in getSizeLimit.
     */
    public static volatile int maxSizeOverride = -1;

    /**
     * Descriptor limit: 20000 on API 28 and later, 700 before. minSize is 0 and 128 respectively,
     * so only older releases refuse small targets.
     */
    public final int sizeLimit;
    public final int minSize;
    public final boolean hardwareSupported;
    /**
     * Starts false, so before API 29 every request is refused until this flag is set.
     */
    public final AtomicBoolean allowedByAppState = new AtomicBoolean(false);
    @GuardedBy("this")
    public boolean fdUnderLimit = true;
    @GuardedBy("this")
    public int checkCount;

    public static HardwareConfigState getInstance() {
        if(instance == null) {
            synchronized(HardwareConfigState.class) {
                if(instance == null) {
                    instance = new HardwareConfigState();
                }
            }
        }
        return instance;
    }

    @VisibleForTesting
    public HardwareConfigState() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            minSize = 0;
            sizeLimit = MAX_HARDWARE_FDS_API_P;
        }
        else {
            minSize = MIN_HARDWARE_DIMENSION;
            sizeLimit = MIN_HARDWARE_FDS_PRE_API_P;
        }
        // The model lists are checked once here, at construction, not on every decode.
        hardwareSupported = isHardwareAllowed();
    }

    public static boolean isHardwareAllowed() {
        return !isBlacklistedModel() && !isBlacklistedLgModel();
    }

    /**
     * Applies only on API 26, and matches model prefixes, so "SM-G960F" is caught by "SM-G960".
     */
    public static boolean isBlacklistedModel() {
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return false;
        }
        List<String> models = Arrays.asList(
                "SC-04J",
                "SM-N935",
                "SM-J720",
                "SM-G570F",
                "SM-G570M",
                "SM-G960",
                "SM-G965",
                "SM-G935",
                "SM-G930",
                "SM-A520",
                "SM-A720F",
                "moto e5",
                "moto e5 play",
                "moto e5 plus",
                "moto e5 cruise",
                "moto g(6) forge",
                "moto g(6) play"
        );
        for(String model : models) {
            if(Build.MODEL.startsWith(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only on API 27, and needs an exact model match.
     */
    public static boolean isBlacklistedLgModel() {
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            return false;
        }
        List<String> badBuildModels = Arrays.asList(
                "LG-M250",
                "LG-M320",
                "LG-Q710AL",
                "LG-Q710PL",
                "LGM-K121K",
                "LGM-K121L",
                "LGM-K121S",
                "LGM-X320K",
                "LGM-X320L",
                "LGM-X320S",
                "LGM-X401L",
                "LGM-X401S",
                "LM-Q610.FG",
                "LM-Q610.FGN",
                "LM-Q617.FG",
                "LM-Q617.FGN",
                "LM-Q710.FG",
                "LM-Q710.FGN",
                "LM-X220PM",
                "LM-X220QMA",
                "LM-X410PM");

        return badBuildModels.contains(Build.MODEL);
    }

    public final synchronized boolean checkFdLimit() {
        // Calls 1 to 49 return the stored result, and the 50th recounts and resets the counter;
        // the count then happens again on call 100, and so on.
        if(++checkCount >= CHECKS_BETWEEN_FD_RANGE_CHECKS) {
            checkCount = 0;
            int fdCount = fdDir.list().length;
            int fdLimit = getSizeLimit();

            // For example, 750 open descriptors against the pre-P limit of 700 gives false, and
            // the next 49 checks keep returning false without counting again.
            fdUnderLimit = fdCount < fdLimit;
            if(!fdUnderLimit && Log.isLoggable("Downsampler", Log.WARN)) {
                String message = "Excluding HARDWARE bitmap config because we're over the file descriptor limit, file descriptors "
                        + fdCount + ", limit " + fdLimit;
            }
        }
        return fdUnderLimit;
    }

    public boolean isHardwareConfigAllowed(int targetWidth, int targetHeight, boolean isHardwareConfigSafe,
                                           boolean isExifOrientationRequired) {
        // The first failing condition decides the result; each refusal branch only queries the log
        // level and logs nothing.
        if(!isHardwareConfigSafe) {
            Log.isLoggable("HardwareConfig", Log.VERBOSE);
        } else if(!hardwareSupported) {
            Log.isLoggable("HardwareConfig", Log.VERBOSE);
        } else if(!isOreoOrLater) {
            Log.isLoggable("HardwareConfig", Log.VERBOSE);
        } else if(isBlockedByAppState()) {
            Log.isLoggable("HardwareConfig", Log.VERBOSE);
        } else if(isExifOrientationRequired) {
            Log.isLoggable("HardwareConfig", Log.VERBOSE);
        } else if(targetWidth < minSize) {
            Log.isLoggable("HardwareConfig", Log.VERBOSE);
        } else if(targetHeight < minSize) {
            Log.isLoggable("HardwareConfig", Log.VERBOSE);
        } else if(!checkFdLimit()) {
            Log.isLoggable("HardwareConfig", Log.VERBOSE);
        } else {
            return true;
        }

        return false;
    }

    public final boolean isBlockedByAppState() {
        return isBeforeQ && !allowedByAppState.get();
    }

    public final int getSizeLimit() {
        return maxSizeOverride != -1 ? maxSizeOverride : sizeLimit;
    }

    /**
     * Bitmap.Config.HARDWARE exists only from API 26, and isHardwareConfigAllowed refuses earlier
     * releases through isOreoOrLater.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public boolean configureHardware(int targetWidth, int targetHeight, BitmapFactory.Options optionsWithScaling,
                                     boolean isHardwareConfigSafe, boolean isExifOrientationRequired) {

        boolean result = isHardwareConfigAllowed(targetWidth, targetHeight,
                isHardwareConfigSafe, isExifOrientationRequired);
        if(result) {
            optionsWithScaling.inPreferredConfig = Bitmap.Config.HARDWARE;
            // Hardware bitmaps are immutable, so a mutable request is turned off along with the
            // config change.
            optionsWithScaling.inMutable = false;
        }
        return result;
    }
}
