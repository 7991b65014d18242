// Stand-in for the Alibaba speech SDK's NlsUtils: names the engine's workspace folder.
package com.alibaba.mit.nui;

import android.content.Context;

import java.io.File;

public class NlsUtils {
    public static String getWorkspaceName(Context context) {
        return new File(context.getFilesDir(), "nui").getAbsolutePath();
    }
}
