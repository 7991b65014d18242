/*
 * Formats a component error into one warning log line. When the service locator has a log service,
 * it also records the error as an "error" entry of named parameters. The short report and
 * reportError both end in the five-argument report.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a component's error: to the system log, and through the log service when there is one.
 */
public final class ErrorReporter2 {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter2() {
    }

    public static void report(String component, String message) {
        report(component, message, null, null, null);
    }

    public static void report(String component, String message, String detail, String code, String extra) {
        // Each null part is left out. For example, component "map", message "fail", code "7" and
        // the rest null give "map: fail code=7".
        Log.w(TAG, component + ": " + message + (detail == null ? "" : " " + detail)
                + (code == null ? "" : " code=" + code) + (extra == null ? "" : " " + extra));
        // With no registered log service, the error reaches only the system log.
        LogService logService = ServiceLocator2.getService(LogService.class);
        if (logService != null) {
            // Only non-null parts become parameters: component and message, plus whichever of
            // detail, code and extra were given.
            Map<String, String> params = new HashMap<>();
            params.put("component", component);
            params.put("message", message);
            if (detail != null) {
                params.put("detail", detail);
            }
            if (code != null) {
                params.put("code", code);
            }
            if (extra != null) {
                params.put("extra", extra);
            }
            logService.recordParams("error", params);
        }
    }

    public static void reportError(String component, String message, String detail, String code, String extra) {
        report(component, message, detail, code, extra);
    }
}
