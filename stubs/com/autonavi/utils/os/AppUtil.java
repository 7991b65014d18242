// Stand-in for the map platform's AppUtil (com.autonavi.utils.os.AppUtil, not in the tree): the
// app's private files dir.
package com.autonavi.utils.os;

import android.content.Context;

import java.io.File;

public class AppUtil {
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
