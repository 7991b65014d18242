/*
 * Reports whether the system lists the camera flash among its available features. It returns false
 * for a null package manager, a null or empty feature list, or no matching entry.
 */
package unnamed;

import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;

public class FlashFeatureChecker {

    public static boolean hasFlashFeature(PackageManager pm) {
        if (pm != null) {
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            if (features != null && features.length > 0) {
                for (FeatureInfo f : features) {
                    if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
