/*
 * Answers two routing questions: whether the build is multi-product, taken from BuildFlags, and
 * which class the package's launch intent opens.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.valdevia.global.AMapAppGlobal;

/**
 * Where a tapped push notification goes: the app's launcher screen, and whether this build carries
 * several apps' schemes.
 */
public final class PushRouter {
    private PushRouter() {
    }

    public static boolean isMultiApp() {
        return BuildFlags.isMultiProduct();
    }

    public static String getLauncherClassName() {
        Application app = AMapAppGlobal.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent's component, looked up again on each call.
        return launcher.getComponent().getClassName();
    }
}
