// Stand-in for the AJX3 engine's image theme helper (com.autonavi.minimap.ajx3, not available here):
// an AJX image path resolves to the app's drawable of the same file name (without extension or
// size suffix such as "@2x"); 0 when the app has none.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public final class AjxImageThemeUtil {
    private AjxImageThemeUtil() {
    }

    public static int loadAjxImageResourceId(IAjxContext ajxContext, String path) {
        if (ajxContext == null || path == null) {
            return 0;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        int at = name.indexOf('@');
        if (at >= 0) {
            name = name.substring(0, at);
        }
        if (name.isEmpty()) {
            return 0;
        }
        Context context = ajxContext.getNativeContext();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
