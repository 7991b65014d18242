/*
 * Reads the installed package's version code once, when the class is first initialised, and copies
 * that value into the build number.
 */
package unnamed;

import android.content.Context;

/**
 * The installed build's numbers, read from the package once.
 */
public class BuildInfo {
    public static int versionCode = readVersionCode();
    /** The build number; builds are numbered by their version code. */
    public static int buildNum = versionCode;

    private static int readVersionCode() {
        Context context = AppContextProvider.getContext();
        // If no context exists when the class first loads, or the package lookup throws, both
        // fields are 0 for the rest of the process, because static initialisers run only once.
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
