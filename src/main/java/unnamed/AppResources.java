/*
 * Looks up strings and the Resources object through the application held by AMapAppGlobal, so
 * callers need no Context of their own.
 */
package unnamed;

import android.content.res.Resources;

import com.valdevia.global.AMapAppGlobal;

public class AppResources {
    public static String getString(int res) {
        return AMapAppGlobal.getApplication().getString(res);
    }

    public static Resources getResources() {
        return AMapAppGlobal.getApplication().getResources();
    }
}
