// Stand-in for the gdtaojin camera library's ApiChecker (com.autonavi.gdtaojin.camera): which
// camera APIs the running Android version has, read from Build.VERSION.
package com.autonavi.gdtaojin.camera;

import android.os.Build;

public final class ApiChecker {
    /** Camera.setDisplayOrientation (API 8). */
    public static final boolean AT_LEAST_8 = Build.VERSION.SDK_INT >= 8;

    /** Camera.setAutoFocusMoveCallback (API 16). */
    public static final boolean HAS_AUTO_FOCUS_MOVE_CALLBACK = Build.VERSION.SDK_INT >= 16;

    private ApiChecker() {
    }
}
