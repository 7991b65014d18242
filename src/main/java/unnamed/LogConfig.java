/*
 * Exposes enabled and debug flags and accepts a base URL and headers.
 */
package unnamed;

import java.util.Map;

public interface LogConfig {
    boolean isEnabled();
    boolean isDebug();

    void setBaseUrl(String baseUrl);

    void setHeaders(Map<String, String> headers);

}
