/*
 * Checks one runtime permission, chosen by the device's API level.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the app may read shared images (the permission depends on the Android version).
 */
public final class StoragePermission {
    private StoragePermission() {
    }

    public static boolean isGranted(Context context) {
        // From API 33 on, reading images has its own media permission; below that, the general
        // external storage read permission applies.
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
