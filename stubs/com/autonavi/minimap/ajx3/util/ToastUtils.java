// Stand-in for the AJX3 engine's com.autonavi.minimap.ajx3.util.ToastUtils (not available here):
// shows the text as a plain Android toast on the app's context (duration Toast.LENGTH_SHORT or
// Toast.LENGTH_LONG).
package com.autonavi.minimap.ajx3.util;

import android.widget.Toast;

import com.valdevia.global.AMapAppGlobal;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(AMapAppGlobal.getApplication(), text, duration).show();
    }
}
