/*
 * Implements the error log contract by writing each report as one error-level log line.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Writes reported errors to the system log under the tag "ErrorLog".
 */
public class ErrorLogServiceImpl implements ErrorLogService {
    @Override
    public void report(String key, JSONObject extra) {
        // A null extra logs only the key; otherwise the JSON text follows after a space, e.g. key
        // "load" with {"a":1} gives "load {"a":1}".
        Log.e("ErrorLog", key + (extra == null ? "" : " " + extra));
    }
}
