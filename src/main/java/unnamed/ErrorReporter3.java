/*
 * Writes one error-level line, under the service locator's tag, naming an interface registered
 * with more than one implementation.
 */
package unnamed;

import android.util.Log;

/**
 * Reports an interface that has more than one implementation where only one may exist.
 */
public class ErrorReporter3 {
    private static final String TAG = "ServiceLocator";

    public static void report(String interfaceName) {
        Log.e(TAG, "more than one implementation of " + interfaceName + "; only one may be registered");
    }
}
