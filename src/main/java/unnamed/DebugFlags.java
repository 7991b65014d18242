/*
 * Plain static switches read and written directly, with two stateless helpers: reportError
 * forwards a tip code with no message, and clearDirectory empties a folder.
 */
package unnamed;

import java.io.File;

/**
 * Switches of the liveness detection, its tip report and its small file helper.
 */
public class DebugFlags {
    public static boolean isDebugEnabled = false;

    /**
     * Whether the check keeps frames of its events (the images its result carries); with capture,
     * a user's cancel ends the check through its detector.
     */
    public static boolean captureEnabled = true;

    public static boolean isCaptureEnabled() {
        return captureEnabled;
    }

    /** Tells the listener the tip of a frame that failed a check (a DetectTip code). */
    public static void reportError(TipCallback listener, int code) {
        listener.onTip(code, null);
    }

    /**
     * Depth first, so each subfolder is emptied before its own delete, and dir itself stays; a
     * null from listFiles, for a missing path or one that is not a folder, ends the call.
     */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }
}
