/*
 * Contract for reporting a page framework error by key, with JSON details.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Reports an error of the page framework under a key, with its details.
 */
public interface ErrorLogService {
    void report(String key, JSONObject extra);
}
