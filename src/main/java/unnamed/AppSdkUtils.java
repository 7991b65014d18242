/*
 * Keeps SDK state in SdkState: init must run first and records whether the provider supports the
 * device, and the later calls throw until it has run.
 */
package unnamed;

import android.content.Context;

/**
 * Sdk接口类
 *
 */

public class AppSdkUtils {

    public static void init(final Context ctx) {
        SdkState.supported = ((SdkProvider.Holder) null).impl.isSupported(ctx.getApplicationContext());
        SdkState.initialized = true;
    }

    public static boolean isInitialized() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        } else {
            return SdkState.supported;
        }
    }

    public static String getOuid(final Context ctx) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        } else {
            // Asks the provider for the id stored under the key OUID, passing the application
            // context.
            return ((SdkProvider.Holder) null).impl.getId(ctx.getApplicationContext(), "OUID");
        }
    }
}
