// Stand-in for the AJX SDK's remote package setting (com.autonavi.common.utils, not available
// here): which kind of package the app runs. 0 (the default) is the full package with its own AJX
// home page; 1 is a remote package whose modules are loaded from outside. An app may set it in
// its manifest's application meta-data "remote_package_type".
package com.autonavi.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class RemotePackageConfig {
    public static final String META_KEY = "remote_package_type";

    private RemotePackageConfig() {
    }

    public static int getType(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt(META_KEY, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
