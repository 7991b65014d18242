// Stand-in for the Tinker hot-fix SDK's installer (com.tencent.tinker, not on Maven Central): it
// takes a downloaded patch to install at the next start. A plain stand-in: no patch is installed
// or loaded here, and no install result is reported.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class TinkerInstaller {
    private TinkerInstaller() {
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }
}
