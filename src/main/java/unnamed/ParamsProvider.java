/*
 * Supplies request headers, an auth token and a user id.
 */
package unnamed;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getHeaders();

    String getToken();

    String getUserId();
}
